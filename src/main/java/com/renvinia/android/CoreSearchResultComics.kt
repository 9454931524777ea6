/*
 * Holds one comic series or issue from a remote search, and turns the search's XML replies into
 * lists of these results. The companion's parseSearchResults picks a parser by query type. Each
 * parser walks a VTDNav cursor through the reply, creates a result per matching element, and fills
 * it through loadFromXML, loadPullListByWeekIssues or direct tag reads; series results carry their
 * issues as sub results. Parsers and loaders share one navigator, so each descent into child
 * elements is followed by restoring a BookMark, letting the next read or sibling step start from
 * the expected element. Results also build follow-up detail queries and persist through
 * readExternal and writeExternal, which must keep the same field order.
 */
package com.renvinia.android

import android.content.Context
import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.android.add.VariantResult
import com.renvinia.android.enums.Key
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersComicDetails
import com.renvinia.android.search.CoreSearchParametersSeriesDetails
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.android.util.VTDHelp.attributeForNameAtChild
import com.renvinia.android.util.VTDHelp.boolvalueForTag
import com.renvinia.android.util.VTDHelp.getNavigatorAtBookMark
import com.renvinia.android.util.VTDHelp.intForTag
import com.renvinia.android.util.VTDHelp.navigatorInRootForXMLString
import com.renvinia.android.util.VTDHelp.rootBookmarkForXMLString
import com.renvinia.android.util.VTDHelp.textForTag
import com.renvinia.android.util.VTDHelp.toFC
import com.renvinia.android.util.VTDHelp.toNextSibling
import com.renvinia.android.util.VTDHelp.toRoot
import com.renvinia.android.util.VTDHelpKt
import com.ximpleware.BookMark
import com.ximpleware.NavException
import com.ximpleware.VTDNav
import java.io.ObjectInput
import java.io.ObjectOutput
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

/**
 * One result type serves both as a series (publisher, issueCount, issues as sub results) and as a
 * single issue (issue number, dates, barcode, key status, value range). Which fields are filled
 * depends on the parser or query type that loaded it.
 */
class CoreSearchResultComics : CoreSearchResult() {

    /**
     * Parsed on every access rather than cached, so it follows later changes to issueID made by
     * setCombinedID or updateWithVariantResult.
     */
    val issueIdInt: Int
        get() {
            return CLZStringUtils.safeParseInt(this.issueID)
        }

    /**
     * Same on-demand parse as issueIdInt, applied to seriesID.
     */
    val seriesIdInt: Int
        get() {
            return CLZStringUtils.safeParseInt(this.seriesID)
        }

    /**
     * Gives 0 when issueCount is null or empty; otherwise it is parsed with toInt, so "42" yields
     * 42. getNumberOfSubResults depends on this value.
     */
    val issueCountNum: Int
        get() {
            var result = 0
            if (!TextUtils.isEmpty(this.issueCount)) {
                result = this.issueCount!!.toInt()
            }
            return result
        }

    /**
     * Both IDs are set by setCombinedID from an id tag shaped like series|issue. An id without a
     * second part leaves issueID at its previous value, which is "" on a fresh result.
     */
    var seriesID: String? = ""
    var issueID: String? = ""
    var title: String? = ""
    var publisher: String? = ""
    var publisherName: String? = null
    var description: String? = null
    /**
     * Kept as the raw text of the issue_count tag; issueCountNum gives the number.
     */
    var issueCount: String? = null
    /**
     * Read only by loadFromXML for series queries, from pulllist_issuecount.
     */
    var pullListIssueCount: Int = 0
    var issueTitle: String? = ""
    var issueFormat: String? = ""
    var issueNr: String? = ""
    var issueExt: String? = ""
    /**
     * releaseDate holds the text of releasedate/date. The three Int parts are read separately from
     * day, month and year/displayname, and they stay 0 when no releasedate element exists, because
     * they are only assigned inside a successful descent.
     */
    var releaseDate: String? = ""
    var releaseDateDay: Int = 0
    var releaseDateMonth: Int = 0
    var releaseDateYear: Int = 0
    var issueDate: String? = ""
    /**
     * Filled from an issuedate element; getSecondaryDetailsString formats these parts for display.
     * All three stay 0 when the element is missing.
     */
    var issueDateDay: Int = 0
    var issueDateMonth: Int = 0
    var issueDateYear: Int = 0
    var datePeriod: String? = ""
    var barcode: String? = ""
    var seriesTitle: String? = ""
    var issueEdition: String? = ""
    var numberOfCredits: Int = 0
    /**
     * Every loader turns a missing coverprice tag into "" rather than null.
     */
    var coverPrice: String? = ""
    /**
     * parseSeriesDetails lower-cases this with the default locale when it reads titlesort.
     */
    var seriesSortTitle: String? = ""
    var keyReason: String? = ""

    var coverMedium2x: String? = ""

    /**
     * issueNr and issueExt are joined with no separator, and that result is joined after "#", also
     * with no separator.
     */
    val fullIssueNumber: String
        get() = CLZStringUtils.concatWithSeparator(
            "#",
            CLZStringUtils.concatWithSeparator(issueNr, issueExt, ""),
            ""
        )

    /**
     * Value range in cents, converted by PriceStringUtils.getCentsForCurrencyString from minvalue
     * and maxvalue. Both stay 0 when the valuerange element or its strings are missing;
     * currencySymbol and valueCurrencyCode come from the same element.
     */
    var minValue: Int = 0
    var maxValue: Int = 0
    var currencySymbol: String? = ""
    var valueCurrencyCode: String? = ""
    /**
     * Only parseSeriesDetails reads the isvariant tag into this flag.
     */
    var isVariant: Boolean = false
    /**
     * Only parseIssueSearchXml fills this count.
     */
    var cloudCount: Int = 0

    /**
     * A series reports its issue_count when that is positive. Otherwise the base-class count is
     * used, for example for issues, or when issue_count was missing or 0.
     */
    override fun getNumberOfSubResults(): Int {
        if (this.issueCountNum > 0) {
            return this.issueCountNum
        }

        return super.getNumberOfSubResults()
    }

    /**
     * The list and item tag names, comiclist then comic, are the same path the cover getters below
     * descend through.
     */
    override fun getXMLListTagName(): String {
        return "comiclist"
    }

    override fun getXMLCollectibleTagName(): String {
        return "comic"
    }

    /**
     * Strips "-00" only when the date ends with it. replace removes every occurrence, so
     * "2019-05-00" becomes "2019-05" and "2019-00-00" becomes "2019". A null releaseDate gives
     * null.
     */
    val sanitizedReleaseDate: String?
        get() {
            var date = this.releaseDate ?: return null
            if (date.endsWith("-00")) {
                date = date.replace("-00", "")
            }
            return date
        }

    /**
     * Defaults to Key.NO. The issue parsers map the listid attribute of iskeycomic to a Key, and
     * readExternal restores it from stored version 3 on.
     */
    var key: Key = Key.NO

    override fun getPrimaryDetailsString(): String {
        return CLZStringUtils.concatWithSeparator(
            this.seriesTitle,
            this.fullIssueNumber,
            " "
        )
    }

    /**
     * Same pair as the primary string, seriesTitle then fullIssueNumber with a space, but built
     * with the NotNull variant of the join.
     */
    override fun getAddAutoProgressString(): String {
        return CLZStringUtils.concatWithSeparatorNotNull(
            this.seriesTitle,
            this.fullIssueNumber,
            " "
        )
    }

    /**
     * An issue needs both IDs and shows its localized issue date. A result with only a seriesID is
     * treated as a series and shows its publisher. With no seriesID the result stays "".
     */
    override fun getSecondaryDetailsString(): String? {
        var result: String? = ""
        if (!TextUtils.isEmpty(this.seriesID) && !TextUtils.isEmpty(this.issueID)) {
            result = CLZStringUtils.localizedDate(
                this.issueDateYear,
                this.issueDateMonth,
                this.issueDateDay,
                true
            )
            // A null or empty formatted date becomes "", so the issue branch never returns null.
            if (TextUtils.isEmpty(result)) {
                result = ""
            }
        } else if (!TextUtils.isEmpty(this.seriesID)) {
            // The publisher may itself be null when the XML had neither publisher nor
            // publishername.
            result = this.publisher
        }
        return result
    }

    /**
     * Reads comiclist/comic/coverfront from the navigator kept by the base class. Without a
     * navigator, or when any element on the path is missing, it returns null.
     */
    val frontCoverUrl: String?
        get() {
            var coverUrlString: String? = null
            val xmlNav = this.xmlNav
            if (xmlNav != null) {
                toRoot(xmlNav)
                if (toFC(xmlNav, "comiclist")) {
                    if (toFC(xmlNav, "comic")) {
                        coverUrlString = textForTag(xmlNav, "coverfront")
                    }
                }
                // The cursor goes back to the root whether or not the descent succeeded, so other
                // readers of the shared navigator start from the root.
                toRoot(xmlNav)
            }

            return coverUrlString
        }

    /**
     * Same walk as frontCoverUrl, reading coverback.
     */
    val backCoverUrl: String?
        get() {
            var coverUrlString: String? = null
            val xmlNav = this.xmlNav
            if (xmlNav != null) {
                toRoot(xmlNav)
                if (toFC(xmlNav, "comiclist")) {
                    if (toFC(xmlNav, "comic")) {
                        coverUrlString = textForTag(xmlNav, "coverback")
                    }
                }
                toRoot(xmlNav)
            }

            return coverUrlString
        }

    /**
     * Same walk as frontCoverUrl, reading previewart.
     */
    val previewArtUrl: String?
        get() {
            var previewArtString: String? = null
            val xmlNav = this.xmlNav
            if (xmlNav != null) {
                toRoot(xmlNav)
                if (toFC(xmlNav, "comiclist")) {
                    if (toFC(xmlNav, "comic")) {
                        previewArtString = textForTag(xmlNav, "previewart")
                    }
                }
                toRoot(xmlNav)
            }

            return previewArtString
        }

    /**
     * Builds a comic-details query for this issue, with a null issueID sent as "". prefs must be a
     * ComicPrefs, or the cast throws ClassCastException; it supplies the current currency for the
     * query.
     */
    override fun generateCoreSearchParametersForDetails(
        context: Context,
        iapHelper: IapHelper,
        prefs: Prefs
    ): CoreSearchParameters {
        val searchParameters = CoreSearchParametersBase(context, iapHelper, prefs)
        val tmpIssueID = this.issueID ?: ""
        return CoreSearchParametersComicDetails(
            searchParameters,
            tmpIssueID,
            (prefs as ComicPrefs).currentClzCurrency
        )
    }

    /**
     * Series counterpart of the details query: it sends seriesID, or "" when it is null, with the
     * same ComicPrefs requirement.
     */
    fun getSearchParametersForSeriesDetails(
        context: Context,
        iapHelper: IapHelper,
        prefs: Prefs
    ): CoreSearchParameters {
        val searchParameters = CoreSearchParametersBase(context, iapHelper, prefs)
        val tmpSeriesID = this.seriesID ?: ""
        return CoreSearchParametersSeriesDetails(
            searchParameters,
            tmpSeriesID,
            (prefs as ComicPrefs).currentClzCurrency
        )
    }

    /**
     * Fills this result from the element marked by inTag. Tags common to all queries are read
     * first. Series queries then add title, publisher and issue counts, and detail queries add
     * issue number, dates, barcode and the match data. A null or other queryType reads only the
     * common tags. Finally, one trailing dash is trimmed from the description and seriesTitle
     * falls back to title.
     */
    fun loadFromXML(inTag: BookMark, queryType: CoreSearchComics.QueryType?) {
        val xmlNav = getNavigatorAtBookMark(inTag)
        this.thumbURLString = textForTag(xmlNav, "thumb")
        this.coverLargeUrl = textForTag(xmlNav, "coverlarge")
        this.coverMedium2x = textForTag(xmlNav, "covermedium2x")
        this.numberOfCredits = intForTag(xmlNav, "nrcredits")
        var tmpCoverPrice = textForTag(xmlNav, "coverprice")
        if (tmpCoverPrice == null) {
            tmpCoverPrice = ""
        }
        this.coverPrice = tmpCoverPrice
        this.datePeriod = textForTag(xmlNav, "dateperiod")
        var tmpCombinedID = textForTag(xmlNav, "id")
        if (tmpCombinedID == null) {
            tmpCombinedID = ""
        }
        // The id tag carries both IDs; a missing tag is passed as "", which leaves both IDs
        // unchanged.
        setCombinedID(tmpCombinedID)
        this.description = textForTag(xmlNav, "description")

        // SERIES_SEARCH and SINGLE_SERIES_ID replies describe a series, so only series-level tags
        // are read.
        if (queryType === CoreSearchComics.QueryType.SERIES_SEARCH || queryType === CoreSearchComics.QueryType.SINGLE_SERIES_ID) {
            this.title = textForTag(xmlNav, "title")
            this.publisher = textForTag(xmlNav, "publisher")
            // An empty or missing publisher tag falls back to publishername.
            if (this.publisher == null || this.publisher!!.length == 0) {
                this.publisher = textForTag(xmlNav, "publishername")
            }
            this.pullListIssueCount = intForTag(xmlNav, "pulllist_issuecount")
            this.issueCount = textForTag(xmlNav, "issue_count")
        } else if (queryType === CoreSearchComics.QueryType.COMIC_DETAILS || queryType === CoreSearchComics.QueryType.SERIES_DETAILS) {
            // Issue data for COMIC_DETAILS and SERIES_DETAILS. Each descent into issuedate,
            // releasedate or match is followed by inTag.setCursorPosition(), so the next tag is
            // looked up under the issue element again.
            setIsDetail(false)
            this.issueNr = textForTag(xmlNav, "issuenr")
            this.issueExt = textForTag(xmlNav, "issueext")
            // toFC enters issuedate only when that child exists; year, month and day are then read
            // inside it.
            if (toFC(xmlNav, "issuedate")) {
                this.issueDateYear = intForTag(xmlNav, "year")
                this.issueDateMonth = intForTag(xmlNav, "month")
                this.issueDateDay = intForTag(xmlNav, "day")
            }
            // Without this restore, barcode and issueedition would be searched for inside
            // issuedate.
            inTag.setCursorPosition()

            this.barcode = textForTag(xmlNav, "barcode")
            this.issueEdition = textForTag(xmlNav, "issueedition")
            // Only the text of releasedate/date is read here; the numeric release date parts keep
            // their values.
            if (xmlNav.toElement(VTDNav.FIRST_CHILD, "releasedate")) {
                this.releaseDate = textForTag(xmlNav, "date")
            }
            inTag.setCursorPosition()

            // A match child supplies seriestitle and possibly another issuedate, whose values
            // replace those read above.
            if (xmlNav.toElement(VTDNav.FIRST_CHILD, "match")) {
                this.seriesTitle = textForTag(xmlNav, "seriestitle")

                val isIssueDate = toFC(xmlNav, "issuedate")
                if (isIssueDate) {
                    this.issueDateYear = intForTag(xmlNav, "year")
                    this.issueDateMonth = intForTag(xmlNav, "month")
                    this.issueDateDay = intForTag(xmlNav, "day")
                }
            }
            inTag.setCursorPosition()
        }
        // One trailing '-' is removed: "Origin-" becomes "Origin", and "a--" becomes "a-" because
        // only the last character is cut.
        if (!TextUtils.isEmpty(this.description)) {
            if ('-' == this.description!![this.description!!.length - 1]) {
                this.description = this.description!!.substring(0, this.description!!.length - 1)
            }
        }

        // Series replies have no seriestitle, so title is used. An issue that read a non-empty
        // seriestitle keeps it.
        if (TextUtils.isEmpty(this.seriesTitle)) {
            this.seriesTitle = this.title
        }
    }

    /**
     * Marks every sub result as selected; deselectAllChildren clears the flag with the same loop.
     */
    fun selectAllChildren() {
        val children = this.subResults
        for (cr in children) {
            cr.setIsSelected(true)
        }
    }

    fun deselectAllChildren() {
        val children = this.subResults
        for (cr in children) {
            cr.setIsSelected(false)
        }
    }

    /**
     * Reads the superclass state first, then the version written by writeExternal, then the fields
     * in exactly the write order. Fields added in later versions are read only when the stored
     * version is high enough. Data stored at version 1 therefore leaves coverLargeUrl, key,
     * keyReason, the release date parts, coverMedium2x, numberOfCredits and coverPrice as they
     * were.
     */
    override fun readExternal(objInput: ObjectInput) {
        super.readExternal(objInput)

        val version = objInput.readInt()

        // These sixteen string fields, seriesID through seriesTitle, are present in every stored
        // version.
        this.seriesID = objInput.readObject() as String?
        this.issueID = objInput.readObject() as String?
        this.title = objInput.readObject() as String?
        this.publisher = objInput.readObject() as String?
        this.publisherName = objInput.readObject() as String?
        this.description = objInput.readObject() as String?
        this.issueCount = objInput.readObject() as String?
        this.issueTitle = objInput.readObject() as String?
        this.issueFormat = objInput.readObject() as String?
        this.issueNr = objInput.readObject() as String?
        this.issueExt = objInput.readObject() as String?
        this.releaseDate = objInput.readObject() as String?
        this.issueDate = objInput.readObject() as String?
        this.datePeriod = objInput.readObject() as String?
        this.barcode = objInput.readObject() as String?
        this.seriesTitle = objInput.readObject() as String?

        if (version >= 2) {
            this.coverLargeUrl = objInput.readObject() as String?
        }

        if (version >= 3) {
            // The Key enum is read back as a serialized object, so its constant names must stay
            // readable for stored data.
            key = objInput.readObject() as Key
        }

        // Version 4 mixes readObject and readInt calls. Their order must match writeExternal
        // exactly, or every later read takes the wrong bytes.
        if (version >= 4) {
            keyReason = objInput.readObject() as String?
            releaseDateYear = objInput.readInt()
            releaseDateMonth = objInput.readInt()
            releaseDateDay = objInput.readInt()
            coverMedium2x = objInput.readObject() as String?
            numberOfCredits = objInput.readInt()
        }

        if (version >= 5) {
            coverPrice = objInput.readObject() as String?
        }
    }

    /**
     * Always writes SERIALIZED_VERSION and every versioned field in the order readExternal
     * expects. Fields such as issueEdition, the issue date parts, pullListIssueCount, the value
     * range, isVariant and cloudCount are not written, so a deserialized result has their initial
     * values. A new field must be appended here, SERIALIZED_VERSION raised, and the field read
     * under a new version check at the end of readExternal.
     */
    override fun writeExternal(objOutput: ObjectOutput) {
        super.writeExternal(objOutput)

        // Written right after the superclass state, at the same point where readExternal reads it.
        objOutput.writeInt(SERIALIZED_VERSION)

        objOutput.writeObject(this.seriesID)
        objOutput.writeObject(this.issueID)
        objOutput.writeObject(this.title)
        objOutput.writeObject(this.publisher)
        objOutput.writeObject(this.publisherName)
        objOutput.writeObject(this.description)
        objOutput.writeObject(this.issueCount)
        objOutput.writeObject(this.issueTitle)
        objOutput.writeObject(this.issueFormat)
        objOutput.writeObject(this.issueNr)
        objOutput.writeObject(this.issueExt)
        objOutput.writeObject(this.releaseDate)
        objOutput.writeObject(this.issueDate)
        objOutput.writeObject(this.datePeriod)
        objOutput.writeObject(this.barcode)
        objOutput.writeObject(this.seriesTitle)
        objOutput.writeObject(coverLargeUrl)
        objOutput.writeObject(key)
        objOutput.writeObject(keyReason)
        objOutput.writeInt(releaseDateYear)
        objOutput.writeInt(releaseDateMonth)
        objOutput.writeInt(releaseDateDay)
        objOutput.writeObject(coverMedium2x)
        objOutput.writeInt(numberOfCredits)
        objOutput.writeObject(coverPrice)
    }

    /**
     * The search must be a CoreSearchComics, or the cast throws; its barcode is passed to the
     * base-class overload.
     */
    override fun setOverrideBarcodeWithSearch(search: CoreSearch) {
        val comicSearch = search as CoreSearchComics
        super.setOverrideBarcodeWithSearch(comicSearch.barcode)
    }

    /**
     * Copies this result's seriesTitle into every sub result, so issues loaded without a series
     * title show the series name. A null list is skipped, and each sub result must be a
     * CoreSearchResultComics for the cast.
     */
    override fun updateAfterDetailSearch() {
        val subResults = this.subResults
        if (subResults != null) {
            for (result in subResults) {
                (result as CoreSearchResultComics).seriesTitle = this.seriesTitle
            }
        }
    }

    /**
     * Comics add nothing to the template XML.
     */
    override fun postProcessTemplateXML(templateXML: String): String {
        return templateXML
    }

    /**
     * Switches this result to the chosen variant's IDs, series title, issue number and extension.
     * Covers, dates and other fields stay as loaded.
     */
    fun updateWithVariantResult(variantResult: VariantResult) {
        this.seriesID = variantResult.seriesId
        this.issueID = variantResult.clzId
        this.seriesTitle = variantResult.seriesTitle
        this.issueNr = variantResult.issueNumber
        this.issueExt = variantResult.issueExtension
    }

    /**
     * Fills an issue from an element laid out like the detail replies. Unlike loadFromXML, it
     * reads seriestitle directly and also fills the numeric release date parts. Each child descent
     * is undone with inTag.setCursorPosition() before the next tag is read.
     */
    fun loadPullListByWeekIssues(inTag: BookMark) {

        val xmlNav = getNavigatorAtBookMark(inTag)
        this.seriesTitle = textForTag(xmlNav, "seriestitle")
        this.thumbURLString = textForTag(xmlNav, "thumb")
        this.coverLargeUrl = textForTag(xmlNav, "coverlarge")
        this.coverMedium2x = textForTag(xmlNav, "covermedium2x")
        this.numberOfCredits = intForTag(xmlNav, "nrcredits")
        var tmpCoverPrice = textForTag(xmlNav, "coverprice")
        if (tmpCoverPrice == null) {
            tmpCoverPrice = ""
        }
        this.coverPrice = tmpCoverPrice
        this.datePeriod = textForTag(xmlNav, "dateperiod")
        var tmpCombinedID = textForTag(xmlNav, "id")
        if (tmpCombinedID == null) {
            tmpCombinedID = ""
        }
        setCombinedID(tmpCombinedID)
        this.description = textForTag(xmlNav, "description")
        inTag.setCursorPosition()

        this.issueNr = textForTag(xmlNav, "issuenr")
        this.issueExt = textForTag(xmlNav, "issueext")

        // Issue date parts are read inside issuedate, then the cursor returns to the issue
        // element.
        val isIssueDate = toFC(xmlNav, "issuedate")
        if (isIssueDate) {
            this.issueDateYear = intForTag(xmlNav, "year")
            this.issueDateMonth = intForTag(xmlNav, "month")
            this.issueDateDay = intForTag(xmlNav, "day")
        }
        inTag.setCursorPosition()

        this.barcode = textForTag(xmlNav, "barcode")
        this.issueEdition = textForTag(xmlNav, "issueedition")

        // Inside releasedate, date, day and month are read directly, while the year comes from
        // displayname inside a year child. Leaving the cursor in year is harmless because the
        // bookmark is restored next.
        val isReleaseDate = toFC(xmlNav, "releasedate")
        if (isReleaseDate) {
            this.releaseDate = textForTag(xmlNav, "date")
            this.releaseDateDay = intForTag(xmlNav, "day")
            this.releaseDateMonth = intForTag(xmlNav, "month")

            val isYear = toFC(xmlNav, "year")
            if (isYear) {
                this.releaseDateYear = intForTag(xmlNav, "displayname")
            }
        }
        inTag.setCursorPosition()
    }

    /**
     * Expects combinedID in format "SeriesID|IssueID".
     */
    fun setCombinedID(combinedID: String) {
        // Splits combinedID on '|' by hand, keeping empty pieces: "12||" gives ["12", "", ""], and
        // a string without '|' gives a one-element list, so "" gives [""].
        val pattern = Pattern.compile("\\|")
        val matcher = pattern.matcher(combinedID)
        val seriesAndIssueIDs: List<String>

        if (matcher.find()) {
            val slices = ArrayList<String>(10)
            var i = 0
            do {
                slices.add(combinedID.subSequence(i, matcher.start()).toString())
                i = matcher.end()
            } while (matcher.find())
            slices.add(combinedID.subSequence(i, combinedID.length).toString())
            seriesAndIssueIDs = slices
        } else {
            seriesAndIssueIDs = listOf(combinedID)
        }

        // Drop trailing empty elements, like Java's String.split does.
        var javaListForcedSplit: List<String> = Collections.emptyList()

        // Walks backwards to the last non-empty piece. After previous(), nextIndex() is that
        // piece's index, so take(index + 1) keeps everything up to it. If every piece is empty, as
        // with "" or "||", the list stays empty and no ID is set.
        val iterator = seriesAndIssueIDs.listIterator(seriesAndIssueIDs.size)
        while (iterator.hasPrevious()) {
            if (iterator.previous().isNotEmpty()) {
                javaListForcedSplit = seriesAndIssueIDs.take(iterator.nextIndex() + 1)
                break
            }
        }

        // Only the first two pieces are used, and a missing piece leaves its field unchanged.
        // "12|345" sets seriesID "12" and issueID "345"; "12|" sets only seriesID; "|7" sets
        // seriesID to "" and issueID to "7"; "a|b|c" ignores "c".
        val array = javaListForcedSplit.toTypedArray()
        if (array.size >= 1) {
            this.seriesID = array[0]
        }
        if (array.size >= 2) {
            this.issueID = array[1]
        }
    }

    companion object {
        private const val LOG = "CoreSearchResultComics"
        /**
         * A fixed serialVersionUID lets Java serialization accept stored instances; changes to the
         * field layout are tracked by SERIALIZED_VERSION instead.
         */
        private const val serialVersionUID = -5246011417657660961L
        /**
         * Written by writeExternal and compared in readExternal's version checks; it must rise
         * whenever a field is appended.
         */
        private const val SERIALIZED_VERSION = 5

        /**
         * Parses a series search reply. A series-details reply becomes one series result holding
         * its issues. Otherwise each top-level match becomes a series result marked as having
         * children. The method expects inTag to mark the document root.
         */
        fun parseSeriesSearchXML(inTag: BookMark, xmlStr: String): ArrayList<CoreSearchResult> {
            val results = ArrayList<CoreSearchResult>()
            val xmlNav = getNavigatorAtBookMark(inTag)
            xmlNav.toElement(VTDNav.ROOT)

            // The reply counts as series details when the first series under serieslist has script
            // text "details". Any missing element gives "", which selects the match path.
            val scriptType = if (xmlNav.toElement(VTDNav.FIRST_CHILD, "serieslist"))
                if (xmlNav.toElement(VTDNav.FIRST_CHILD, "series"))
                    textForTag(xmlNav, "script")
                else
                    ""
            else
                ""

            // The detail series is loaded from the series element, then the whole reply is parsed
            // again from inTag for its issues. Their order is reversed before they are attached,
            // and setHasChildren is only called when at least one issue was found.
            if (scriptType == "details") {
                xmlNav.toElement(VTDNav.ROOT)
                if (xmlNav.toElement(VTDNav.FIRST_CHILD, "serieslist")) {
                    if (xmlNav.toElement(VTDNav.FIRST_CHILD, "series")) {
                        val detailSeries = CoreSearchResultComics()
                        detailSeries.loadFromXML(BookMark(xmlNav), CoreSearchComics.QueryType.SERIES_SEARCH)

                        // parseSeriesDetailsXML searches for serieslist among the cursor's
                        // children, so the cursor is first returned to the bookmarked root.
                        inTag.setCursorPosition()
                        val subs = parseSeriesDetailsXML(inTag, xmlStr)
                        Collections.reverse(subs)

                        if (subs.size > 0) {
                            detailSeries.setHasChildren(true)
                            detailSeries.setSubResults(subs)
                        }
                        results.add(detailSeries)
                        return results
                    }
                }
            }

            // No details script, or no series element: each match child of the root becomes a
            // series.
            xmlNav.toElement(VTDNav.ROOT)

            if (xmlNav.toElement(VTDNav.FIRST_CHILD, "match")) {
                do {
                    val xmlBookMark = BookMark(xmlNav)
                    val series = CoreSearchResultComics()
                    series.setHasChildren(true)

                    if (xmlNav.toElement(VTDNav.FIRST_CHILD, "issuelist")) {
                        if (xmlNav.toElement(VTDNav.FIRST_CHILD, "issue")) {
                            val issues = ArrayList<CoreSearchResult>()

                            // Each issue element is loaded as COMIC_DETAILS, and the cursor is put
                            // back on it before stepping to its next sibling.
                            do {
                                val xmlBookMarkIssue = BookMark(xmlNav)
                                val issue = CoreSearchResultComics()
                                issue.setHasChildren(false)
                                issue.loadFromXML(xmlBookMarkIssue, CoreSearchComics.QueryType.COMIC_DETAILS)
                                issues.add(issue)
                                xmlBookMarkIssue.setCursorPosition()
                            } while (xmlNav.toElement(VTDNav.NEXT_SIBLING))
                        }
                    }

                    // The issuelist descent moved the cursor, so it returns to the match element
                    // before the series fields are read from it.
                    xmlBookMark.setCursorPosition()
                    series.loadFromXML(xmlBookMark, CoreSearchComics.QueryType.SERIES_SEARCH)
                    results.add(series)
                    // Restoring again lets NEXT_SIBLING move to the next match instead of a
                    // sibling inside the series.
                    xmlBookMark.setCursorPosition()
                } while (xmlNav.toElement(VTDNav.NEXT_SIBLING))
            }

            return results
        }

        /**
         * Collects issue results from three reply layouts and appends them in this order. First
         * come issues under serieslist/series/issuelist, then the matched issue of a
         * comiclist/comic whose script is "details", then the pull-list issues under top-level
         * match elements. A layout that is absent adds nothing.
         */
        fun parseSeriesDetailsXML(inTag: BookMark, xmlStr: String): ArrayList<CoreSearchResult> {
            val results = ArrayList<CoreSearchResult>()

            val xmlNav = getNavigatorAtBookMark(inTag)

            // The first pass starts from the bookmarked element; the later passes start from the
            // root.
            if (xmlNav.toElement(VTDNav.FIRST_CHILD, "serieslist")) {
                if (xmlNav.toElement(VTDNav.FIRST_CHILD, "series")) {
                    do {
                        val xmlBookMark = BookMark(xmlNav)

                        // The series title is read before descending. It overwrites whatever
                        // loadFromXML took from each issue's match element.
                        val seriesTitle = textForTag(xmlNav, "title")

                        val isIssueList = xmlNav.toElement(VTDNav.FIRST_CHILD, "issuelist")
                        if (isIssueList) {
                            val isIssue = xmlNav.toElement(VTDNav.FIRST_CHILD, "issue")
                            if (isIssue) {
                                do {
                                    val inTag2 = BookMark(xmlNav)
                                    val comic = CoreSearchResultComics()
                                    comic.loadFromXML(inTag2, CoreSearchComics.QueryType.SERIES_DETAILS)
                                    comic.seriesTitle = seriesTitle
                                    results.add(comic)
                                    // Putting the cursor back on the issue lets NEXT_SIBLING reach
                                    // the next issue. After the last issue, xmlBookMark returns
                                    // the cursor to the series element so the outer loop can step
                                    // to the next series.
                                    inTag2.setCursorPosition()
                                } while (xmlNav.toElement(VTDNav.NEXT_SIBLING))
                            }
                        }
                        xmlBookMark.setCursorPosition()
                    } while (xmlNav.toElement(VTDNav.NEXT_SIBLING))
                }
            }

            xmlNav.toElement(VTDNav.ROOT)

            // Second pass: a comic-details reply, recognised by the script text of its first comic
            // element.
            val isDetailScript = xmlNav.toElement(VTDNav.FIRST_CHILD, "comiclist")
            if (isDetailScript) {
                val isComic = xmlNav.toElement(VTDNav.FIRST_CHILD, "comic")
                if (isComic) {
                    val script = textForTag(xmlNav, "script")
                    if ("details" == script) {
                        // The cursor returns to the bookmark before descending again through
                        // comiclist, comic and match. This only reaches the element just checked
                        // when inTag marks the root.
                        inTag.setCursorPosition()

                        val isDetailList = xmlNav.toElement(VTDNav.FIRST_CHILD, "comiclist")
                        if (isDetailList) {
                            val isDetailComic = xmlNav.toElement(VTDNav.FIRST_CHILD, "comic")
                            if (isDetailComic) {
                                val isDetailMatch = xmlNav.toElement(VTDNav.FIRST_CHILD, "match")
                                if (isDetailMatch) {
                                    val details = CoreSearchResultComics()
                                    details.loadFromXML(BookMark(xmlNav), CoreSearchComics.QueryType.COMIC_DETAILS)
                                    // Only this detail result is given the raw reply string.
                                    details.setResultXML(xmlStr)

                                    results.add(details)
                                }
                            }
                        }
                    }
                }
            }

            // Third pass: each top-level match is a pull-list issue. Each gets its own bookmark,
            // so the restores inside loadPullListByWeekIssues stay on that match.
            toRoot(xmlNav)

            val isMatch = toFC(xmlNav, "match")
            if (isMatch) {
                do {
                    val xmlBookMark = BookMark(xmlNav)
                    val crs = CoreSearchResultComics()
                    crs.setHasChildren(false)
                    crs.loadPullListByWeekIssues(xmlBookMark)
                    results.add(crs)
                    xmlBookMark.setCursorPosition()
                } while (toNextSibling(xmlNav))
            }

            return results
        }

        /**
         * Returns an empty list when the string cannot be navigated or the root has no match
         * child. Otherwise parseIssueSearchXml handles the first match and all its siblings.
         */
        fun parseIssueSearchXML(xmlStr: String): ArrayList<CoreSearchResult> {
            var results = ArrayList<CoreSearchResult>()

            val xmlNav = navigatorInRootForXMLString(xmlStr)
            if (xmlNav != null) {
                val isMatch = toFC(xmlNav, "match")
                if (isMatch) {
                    val xmlBookmark = BookMark(xmlNav)
                    results = parseIssueSearchXml(xmlBookmark)
                }
            }

            return results
        }

        /**
         * The bookmark's navigator must already be on the first match element. The do-while loads
         * that element and then every following sibling, each as an issue marked as having
         * children.
         */
        fun parseIssueSearchXml(inTag: BookMark): ArrayList<CoreSearchResult> {
            val results = ArrayList<CoreSearchResult>()
            val xmlNav = inTag.nav
            do {
                val xmlBookMark = BookMark(xmlNav)
                val issue = CoreSearchResultComics()
                issue.setHasChildren(true)

                var tmpCombinedID = textForTag(xmlNav, "id")
                if (tmpCombinedID == null) {
                    tmpCombinedID = ""
                }
                // A missing id is passed as "", which leaves both IDs unchanged.
                issue.setCombinedID(tmpCombinedID)
                issue.seriesTitle = textForTag(xmlNav, "seriestitle")
                issue.issueTitle = textForTag(xmlNav, "issuetitle")
                issue.issueNr = textForTag(xmlNav, "issuenr")
                issue.issueExt = textForTag(xmlNav, "issueext")
                issue.setThumbURLString(textForTag(xmlNav, "thumb"))
                issue.coverLargeUrl = textForTag(xmlNav, "coverlarge")
                issue.barcode = textForTag(xmlNav, "barcode")
                issue.publisher = textForTag(xmlNav, "publishername")
                if (issue.publisher.isNullOrEmpty()) {
                    issue.publisher = textForTag(xmlNav, "publishername")
                }
                issue.coverMedium2x = textForTag(xmlNav, "covermedium2x")
                issue.numberOfCredits = intForTag(xmlNav, "nrcredits")
                var tmpCoverPrice = textForTag(xmlNav, "coverprice")
                if (tmpCoverPrice == null) {
                    tmpCoverPrice = ""
                }
                issue.coverPrice = tmpCoverPrice
                issue.issueEdition = textForTag(xmlNav, "issueedition")
                issue.keyReason = textForTag(xmlNav, "keycomicreason")

                // Release month and day are read inside releasedate, and the year from
                // year/displayname. The text date is not read here.
                if (toFC(xmlNav, "releasedate")) {
                    issue.releaseDateMonth = intForTag(xmlNav, "month")
                    issue.releaseDateDay = intForTag(xmlNav, "day")
                    if (toFC(xmlNav, "year")) {
                        issue.releaseDateYear = intForTag(xmlNav, "displayname")
                    }
                }
                // The cursor returns to the match element after each descent so the next child
                // lookup starts there.
                xmlBookMark.setCursorPosition()

                if (toFC(xmlNav, "issuedate")) {
                    issue.issueDateYear = intForTag(xmlNav, "year")
                    issue.issueDateMonth = intForTag(xmlNav, "month")
                    issue.issueDateDay = intForTag(xmlNav, "day")
                }
                xmlBookMark.setCursorPosition()

                issue.description = textForTag(xmlNav, "description")
                // Same single trailing-dash trim as loadFromXML.
                if (!TextUtils.isEmpty(issue.description)) {
                    if ('-' == issue.description!![issue.description!!.length - 1]) {
                        issue.description = issue.description!!.substring(0, issue.description!!.length - 1)
                    }
                }

                if (TextUtils.isEmpty(issue.seriesTitle)) {
                    issue.seriesTitle = issue.title
                }

                // The loop starts at the first valuerange child and visits every later sibling
                // too. Each visit reassigns currencySymbol and valueCurrencyCode, so the values
                // from the last sibling visited remain. minValue and maxValue change only when a
                // non-empty string is read, converted to cents by
                // PriceStringUtils.getCentsForCurrencyString.
                if (toFC(xmlNav, "valuerange")) {
                    do {
                        issue.currencySymbol = textForTag(xmlNav, "symbol")
                        issue.valueCurrencyCode = textForTag(xmlNav, "currency")

                        val minString = textForTag(xmlNav, "minvalue")
                        if (!TextUtils.isEmpty(minString)) {
                            issue.minValue = PriceStringUtils.getCentsForCurrencyString(minString!!)
                        }

                        val maxString = textForTag(xmlNav, "maxvalue")
                        if (!TextUtils.isEmpty(maxString)) {
                            issue.maxValue = PriceStringUtils.getCentsForCurrencyString(maxString!!)
                        }
                    } while (toNextSibling(xmlNav))
                }

                results.add(issue)
                // The cursor returns to the match element so the key attribute and cloud count are
                // read for this issue, and toNextSibling steps to the next match.
                xmlBookMark.setCursorPosition()

                // A missing listid attribute leaves the id at 0, which is still passed to
                // Key.getKeyForIdentifier. A non-numeric one throws NumberFormatException before
                // that call, so key stays Key.NO and only the stack trace is printed.
                val listIDString = attributeForNameAtChild(xmlNav, "iskeycomic", "listid")
                var iskeyKeycomicListID = 0
                var key = Key.NO
                try {
                    if (listIDString != null) {
                        iskeyKeycomicListID = Integer.parseInt(listIDString)
                    }
                    key = Key.getKeyForIdentifier(iskeyKeycomicListID)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                issue.key = key

                // The count is taken along the path id then cloud-count with the NotNull helper.
                issue.cloudCount = VTDHelpKt.getIntForPathNotNull(xmlNav, "id", "cloud-count")
            } while (toNextSibling(xmlNav))

            return results
        }

        /**
         * Parses a series-details reply into one result per serieslist/series element, each
         * carrying its issues as sub results. Unlike parseSeriesDetailsXML, it reads tags directly
         * instead of using loadFromXML. It also reads isvariant, keycomicreason, value ranges and
         * key status for each issue. With checkAgainstIssueNumbers true, each series' issues are
         * reversed in place.
         */
        fun parseSeriesDetails(xmlStr: String, checkAgainstIssueNumbers: Boolean): ArrayList<CoreSearchResult> {
            val results = ArrayList<CoreSearchResult>()
            val xmlNav = navigatorInRootForXMLString(xmlStr)
            var isSeries: Boolean
            if (xmlNav != null) {
                if (toFC(xmlNav, "serieslist")) {
                    isSeries = toFC(xmlNav, "series")
                    if (isSeries) {
                        do {
                            val comic = CoreSearchResultComics()
                            // The series is added before its fields are filled. The list holds the
                            // same object, so the later assignments still reach it.
                            results.add(comic)

                            comic.setThumbURLString(textForTag(xmlNav, "thumb"))
                            comic.coverLargeUrl = textForTag(xmlNav, "coverlarge")
                            comic.coverMedium2x = textForTag(xmlNav, "covermedium2x")

                            comic.numberOfCredits = intForTag(xmlNav, "nrcredits")
                            var tmpCoverPrice = textForTag(xmlNav, "coverprice")
                            if (tmpCoverPrice == null) {
                                tmpCoverPrice = ""
                            }
                            comic.coverPrice = tmpCoverPrice
                            comic.datePeriod = textForTag(xmlNav, "dateperiod")

                            var tmpCombinedID = textForTag(xmlNav, "id")
                            if (tmpCombinedID == null) {
                                tmpCombinedID = ""
                            }
                            comic.setCombinedID(tmpCombinedID)
                            comic.description = textForTag(xmlNav, "description")

                            comic.title = textForTag(xmlNav, "title")

                            // Lower-casing uses Locale.getDefault(), so the stored sort key
                            // follows the device locale.
                            comic.seriesSortTitle = textForTag(xmlNav, "titlesort")
                            if (comic.seriesSortTitle != null) {
                                comic.seriesSortTitle = comic.seriesSortTitle!!.toLowerCase(Locale.getDefault())
                            }

                            // An empty or missing publisher falls back to publishername, as for
                            // series search results.
                            comic.publisher = textForTag(xmlNav, "publisher")
                            if (comic.publisher.isNullOrEmpty()) {
                                comic.publisher = textForTag(xmlNav, "publishername")
                            }

                            comic.issueCount = textForTag(xmlNav, "issue_count")
                            comic.seriesTitle = textForTag(xmlNav, "title")
                            // Bookmark on the series element. It is restored after the issue loop
                            // so toNextSibling advances to the next series.
                            val xmlBookMark = BookMark(xmlNav)
                            val seriesTitle = textForTag(xmlNav, "title")

                            isSeries = toFC(xmlNav, "issuelist")

                            if (isSeries) {
                                isSeries = toFC(xmlNav, "issue")
                                if (isSeries) {
                                    do {
                                        val xmlBookMarkIssue = BookMark(xmlNav)

                                        val iRes = CoreSearchResultComics()
                                        iRes.setThumbURLString(textForTag(xmlNav, "thumb"))
                                        iRes.coverLargeUrl = textForTag(xmlNav, "coverlarge")
                                        iRes.coverMedium2x = textForTag(xmlNav, "covermedium2x")
                                        iRes.numberOfCredits = intForTag(xmlNav, "nrcredits")
                                        var tmpCoverPriceIssue = textForTag(xmlNav, "coverprice")
                                        if (tmpCoverPriceIssue == null) {
                                            tmpCoverPriceIssue = ""
                                        }
                                        iRes.coverPrice = tmpCoverPriceIssue
                                        iRes.datePeriod = textForTag(xmlNav, "dateperiod")
                                        var tmpCombinedIDIssue = textForTag(xmlNav, "id")
                                        if (tmpCombinedIDIssue == null) {
                                            tmpCombinedIDIssue = ""
                                        }
                                        iRes.setCombinedID(tmpCombinedIDIssue)
                                        iRes.description = textForTag(xmlNav, "description")

                                        iRes.setIsDetail(false)
                                        // Issues take their publisher only from publishername,
                                        // without the fallback used for series.
                                        iRes.publisher = textForTag(xmlNav, "publishername")
                                        iRes.issueNr = textForTag(xmlNav, "issuenr")
                                        iRes.issueExt = textForTag(xmlNav, "issueext")
                                        // After the issuedate descent, the issue bookmark is
                                        // restored before the next tags are read.
                                        val isIssueDate = toFC(xmlNav, "issuedate")
                                        if (isIssueDate) {
                                            iRes.issueDateYear = intForTag(xmlNav, "year")
                                            iRes.issueDateMonth = intForTag(xmlNav, "month")
                                            iRes.issueDateDay = intForTag(xmlNav, "day")
                                        }
                                        xmlBookMarkIssue.setCursorPosition()
                                        iRes.barcode = textForTag(xmlNav, "barcode")
                                        iRes.issueEdition = textForTag(xmlNav, "issueedition")
                                        // Release date text, day and month are read inside
                                        // releasedate, and the year from year/displayname.
                                        val isRelease = toFC(xmlNav, "releasedate")
                                        if (isRelease) {
                                            iRes.releaseDateMonth = intForTag(xmlNav, "month")
                                            iRes.releaseDateDay = intForTag(xmlNav, "day")
                                            iRes.releaseDate = textForTag(xmlNav, "date")
                                            if (toFC(xmlNav, "year")) {
                                                iRes.releaseDateYear = intForTag(xmlNav, "displayname")
                                            }
                                        }
                                        xmlBookMarkIssue.setCursorPosition()


                                        // A match child may supply seriestitle and another
                                        // issuedate; that issuedate replaces the one read above.
                                        // The seriestitle is overwritten by the series title a few
                                        // lines later.
                                        if (toFC(xmlNav, "match")) {
                                            iRes.seriesTitle = textForTag(xmlNav, "seriestitle")
                                            if (toFC(xmlNav, "issuedate")) {
                                                iRes.issueDateYear = intForTag(xmlNav, "year")
                                                iRes.issueDateMonth = intForTag(xmlNav, "month")
                                                iRes.issueDateDay = intForTag(xmlNav, "day")
                                            }
                                        }
                                        xmlBookMarkIssue.setCursorPosition()
                                        iRes.isVariant = boolvalueForTag(xmlNav, "isvariant")

                                        iRes.seriesTitle = seriesTitle

                                        iRes.keyReason = textForTag(xmlNav, "keycomicreason")

                                        // The issue is added before its value range and key are
                                        // read. Since the same object is added, those later
                                        // assignments still show in the series.
                                        comic.addSubResult(iRes)
                                        xmlBookMarkIssue.setCursorPosition()

                                        // Same value-range walk as parseIssueSearchXml: every
                                        // sibling from the first valuerange child is visited, and
                                        // the last values read remain.
                                        if (toFC(xmlNav, "valuerange")) {
                                            do {
                                                iRes.currencySymbol = textForTag(xmlNav, "symbol")
                                                iRes.valueCurrencyCode = textForTag(xmlNav, "currency")

                                                val minString = textForTag(xmlNav, "minvalue")
                                                if (!TextUtils.isEmpty(minString)) {
                                                    iRes.minValue = PriceStringUtils.getCentsForCurrencyString(minString!!)
                                                }

                                                val maxString = textForTag(xmlNav, "maxvalue")
                                                if (!TextUtils.isEmpty(maxString)) {
                                                    iRes.maxValue = PriceStringUtils.getCentsForCurrencyString(maxString!!)
                                                }
                                            } while (toNextSibling(xmlNav))
                                        }

                                        xmlBookMarkIssue.setCursorPosition()

                                        // Same key mapping as parseIssueSearchXml: a missing
                                        // attribute maps id 0, and a non-numeric attribute leaves
                                        // Key.NO.
                                        val listIDString = attributeForNameAtChild(xmlNav, "iskeycomic", "listid")
                                        var iskeyKeycomicListID = 0
                                        var key = Key.NO
                                        try {
                                            if (listIDString != null) {
                                                iskeyKeycomicListID = Integer.parseInt(listIDString)
                                            }
                                            key = Key.getKeyForIdentifier(iskeyKeycomicListID)
                                        } catch (e: NumberFormatException) {
                                            e.printStackTrace()
                                        }

                                        iRes.key = key

                                    } while (toNextSibling(xmlNav))
                                }
                            }
                            xmlBookMark.setCursorPosition()

                            // Reverses the series' own sub-result list in place, so the issues end
                            // up in the opposite order from the XML.
                            if (checkAgainstIssueNumbers) {
                                Collections.reverse(comic.subResults)
                            }
                        } while (toNextSibling(xmlNav))
                    }
                }
            }
            return results
        }

        /**
         * Turns each top-level match of a series title search into a series result marked as
         * having children. No issues are read here.
         */
        fun parseSeriesTitleSearchXML(xmlStr: String): ArrayList<CoreSearchResult> {
            val results = ArrayList<CoreSearchResult>()

            val xmlNav = navigatorInRootForXMLString(xmlStr)
            if (xmlNav != null) {
                val didMatch = toFC(xmlNav, "match")
                if (didMatch) {
                    do {
                        val xmlBookMark = BookMark(xmlNav)
                        val series = CoreSearchResultComics()
                        series.setHasChildren(true)

                        var tmpCombinedID = textForTag(xmlNav, "id")
                        if (tmpCombinedID == null) {
                            tmpCombinedID = ""
                        }
                        // A missing id is passed as "", which leaves both IDs unchanged.
                        series.setCombinedID(tmpCombinedID)
                        series.title = textForTag(xmlNav, "title")
                        series.publisher = textForTag(xmlNav, "publisher")
                        // An empty or missing publisher falls back to publishername.
                        if (series.publisher.isNullOrEmpty()) {
                            series.publisher = textForTag(xmlNav, "publishername")
                        }
                        series.description = textForTag(xmlNav, "description")
                        series.setThumbURLString(textForTag(xmlNav, "thumb"))
                        series.coverLargeUrl = textForTag(xmlNav, "coverlarge")
                        series.coverMedium2x = textForTag(xmlNav, "covermedium2x")
                        series.numberOfCredits = intForTag(xmlNav, "nrcredits")
                        var tmpCoverPrice = textForTag(xmlNav, "coverprice")
                        if (tmpCoverPrice == null) {
                            tmpCoverPrice = ""
                        }
                        series.coverPrice = tmpCoverPrice
                        series.issueCount = textForTag(xmlNav, "issue_count")
                        series.datePeriod = textForTag(xmlNav, "dateperiod")

                        // One trailing dash is trimmed, as in loadFromXML.
                        if (!TextUtils.isEmpty(series.description)) {
                            if ('-' == series.description!![series.description!!.length - 1]) {
                                series.description = series.description!!.substring(0, series.description!!.length - 1)
                            }
                        }

                        // seriesTitle starts as "" and is never read in this loop, so it always
                        // becomes title.
                        if (TextUtils.isEmpty(series.seriesTitle)) {
                            series.seriesTitle = series.title
                        }

                        results.add(series)

                        xmlBookMark.setCursorPosition()

                    } while (toNextSibling(xmlNav))
                }
            }

            return results
        }

        /**
         * Sends a raw reply to the parser for queryType. An unparsable reply without a root
         * bookmark, a query type not handled here, or a NavException during parsing each yield an
         * empty list; the exception is only printed.
         */
        fun parseSearchResults(xmlStr: String, queryType: CoreSearchComics.QueryType): ArrayList<CoreSearchResult> {
            val results = ArrayList<CoreSearchResult>()

            val rootBookMark = rootBookmarkForXMLString(xmlStr) ?: return results

            // SERIES_SEARCH and SINGLE_SERIES_ID share parseSeriesSearchXML and are given the root
            // bookmark it expects.
            if (queryType === CoreSearchComics.QueryType.SERIES_SEARCH) {
                try {
                    return parseSeriesSearchXML(rootBookMark, xmlStr)
                } catch (e: NavException) {
                    e.printStackTrace()
                }

            } else if (queryType === CoreSearchComics.QueryType.COMIC_DETAILS || queryType === CoreSearchComics.QueryType.SERIES_DETAILS) {
                try {
                    // The combined list is reversed as a whole. The three groups from
                    // parseSeriesDetailsXML come back in opposite order, the last pull-list issue
                    // first and the first series issue last.
                    val results1 = parseSeriesDetailsXML(rootBookMark, xmlStr)
                    Collections.reverse(results1)
                    return results1
                } catch (e: NavException) {
                    e.printStackTrace()
                }

            } else if (queryType === CoreSearchComics.QueryType.SINGLE_SERIES_ID) {
                try {
                    return parseSeriesSearchXML(rootBookMark, xmlStr)
                } catch (e: NavException) {
                    e.printStackTrace()
                }

            }

            return results
        }
    }
}
