package com.renvinia.android.entity

import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.XMLStringBuilder
import com.renvinia.android.XMLExport
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.PageQuality
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.util.FilePathHelper
import com.j256.ormlite.dao.ForeignCollection
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import java.sql.SQLException

@DatabaseTable(tableName = "comic")
class Comic : Collectible() {

    @DatabaseField(columnName = "issueExtension")
    private var issueExtension: String? = null

    @DatabaseField(columnName = "subtitle")
    private var subTitle: String? = null

    @DatabaseField(columnName = "releaseDateDay")
    private var releaseDateDay = 0

    @DatabaseField(columnName = "releaseDateMonth")
    private var releaseDateMonth = 0

    @DatabaseField(columnName = "releaseDateYear")
    private var releaseDateYear = 0

    @DatabaseField(columnName = "publicationDateDay")
    private var publicationDateDay = 0

    @DatabaseField(columnName = "publicationDateMonth")
    private var publicationDateMonth = 0

    @DatabaseField(columnName = "publicationDateYear")
    private var publicationDateYear = 0

    @DatabaseField(columnName = "barcode")
    private var barcode: String? = null

    @DatabaseField(columnName = "numberOfPages")
    private var numberOfPages = 0

    @DatabaseField(columnName = "subcollection_id", foreign = true, foreignAutoRefresh = true)
    private var mSubCollection: SubCollection? = null

    @DatabaseField(columnName = "country_id", foreign = true, foreignAutoRefresh = true)
    private var mCountry: Country? = null

    @DatabaseField(columnName = "language_id", foreign = true, foreignAutoRefresh = true)
    private var mLanguage: Language? = null

    @DatabaseField(columnName = "age_id", foreign = true, foreignAutoRefresh = true)
    private var mAge: Age? = null

    @DatabaseField(columnName = "crossover_id", foreign = true, foreignAutoRefresh = true)
    private var mCrossover: Crossover? = null

    @DatabaseField(columnName = "series_id", foreign = true, foreignAutoRefresh = true)
    private var mSeries: Series? = null

    @DatabaseField(columnName = "format_id", foreign = true, foreignAutoRefresh = true)
    private var mFormat: Format? = null

    @DatabaseField(columnName = "publisher_id", foreign = true, foreignAutoRefresh = true)
    private var mPublisher: Publisher? = null

    @DatabaseField(columnName = "imprint_id", foreign = true, foreignAutoRefresh = true)
    private var mImprint: Imprint? = null

    @DatabaseField(columnName = "edition_id", foreign = true, foreignAutoRefresh = true)
    private var mEdition: Edition? = null

    @DatabaseField(columnName = "storyarc_id", foreign = true, foreignAutoRefresh = true)
    private var mStoryArc: StoryArc? = null

    @DatabaseField(columnName = "keyEnum")
    private var key: Key? = null

    @DatabaseField(columnName = "keyReason")
    private var keyReason: String? = null

    @DatabaseField(columnName = "readit")
    private var readIt = false

    @DatabaseField(columnName = "myrating")
    private var myRating = 0

    @DatabaseField(columnName = "readDateDay")
    private var readDateDay = 0

    @DatabaseField(columnName = "readDateMonth")
    private var readDateMonth = 0

    @DatabaseField(columnName = "readDateYear")
    private var readDateYear = 0


    @DatabaseField(columnName = "issueNumber")
    private var issueNumber: String? = null

    @DatabaseField(columnName = "gradingcompany_id", foreign = true, foreignAutoRefresh = true)
    private var mGradingCompany: GradingCompany? = null

    @DatabaseField(columnName = "idFromCovrPrice")
    private var idFromCovrPrice: String? = null

    @DatabaseField(columnName = "gradeFromCovrPrice")
    private var gradeFromCovrPrice: String? = null

    @DatabaseField(columnName = "dateAdded")
    private var dateAdded: Long = 0

    @DatabaseField(columnName = "dateModified")
    private var mDateModified: Long = 0

    @DatabaseField(columnName = "graderNotes")
    private var graderNotes: String? = null

    @DatabaseField(columnName = "isSlabbed")
    private var isSlabbed = false

    @DatabaseField(columnName = "staleFromCovrPrice")
    private var isStaleFromCovrPrice = false

    @DatabaseField(columnName = "isValueLocked")
    private var isValueLocked = false

    @DatabaseField(columnName = "hasCustomCharacters")
    private var hasCustomCharacters = false

    @DatabaseField(columnName = "hasCustomCreators")
    private var hasCustomCreators = false

    @DatabaseField(columnName = "slabbedFromCovrPrice")
    private var isSlabbedFromCovrPrice = false

    @DatabaseField(columnName = "slabLabel")
    private var slabLabel: SlabLabel? = null

    @DatabaseField(columnName = "slabCertificationNumber")
    private var slabCertificationNumber: String? = null

    @DatabaseField(columnName = "customLabelId")
    private var mCustomLabelId: String? = null

    @DatabaseField(columnName = "lastBaggedDateDay")
    private var lastBaggedDateDay = 0

    @DatabaseField(columnName = "lastBaggedDateMonth")
    private var lastBaggedDateMonth = 0

    @DatabaseField(columnName = "lastBaggedDateYear")
    private var lastBaggedDateYear = 0

    @DatabaseField(columnName = "soldDateDay")
    private var soldDateDay = 0

    @DatabaseField(columnName = "pageQuality")
    private var pageQuality: PageQuality? = null


    /**
     * Loans load eagerly with the comic and are ordered by the rank column.
     */
    @ForeignCollectionField(eager = true, orderColumnName = "rank")
    private var mLoanV2s: ForeignCollection<LoanV2>? = null

    override fun exportToSubmitToCoreXml(): String {

        val xml = XMLStringBuilder()
        xml.appendOpenTag("comic")

        xml.appendWithTagName(clzID, "bpcomicid")

        // bpseriesid is always emitted, as an empty tag when the comic has no series.
        mSeries?.let {
            xml.appendWithTagName(it.bpSeriesID, "bpseriesid")
        } ?: run {
            xml.appendWithTagName("", "bpseriesid")
        }

        // Only title, subtitle, plot, page count and series go inside mainsection; the issue
        // fields and the remaining fields follow it as siblings under comic.
        xml.appendOpenTag("mainsection")
        xml.appendWithTagName(title, "title")
        xml.appendWithTagName(subTitle, "subtitle")
        xml.appendWithTagName(plot, "plot")
        xml.appendWithTagName(numberOfPages, "pagecount")
        LookUpItem.exportToCoreSubmitXml(xml, mSeries, "series")
        xml.appendCloseTag("mainsection")
        xml.appendWithTagName(issueNumber, "issuenr")
        xml.appendWithTagName(issueExtension, "issueext")
        LookUpItem.exportToCoreSubmitXml(xml, mEdition, "edition")
        xml.appendWithTagName(barcode, "isbn")
        LookUpItem.exportToCoreSubmitXml(xml, mFormat, "format")
        xml.append(CLZStringUtils.dateToXML(releaseDateYear, releaseDateMonth, releaseDateDay, "releasedate"))
        xml.append(CLZStringUtils.dateToXML(publicationDateYear, publicationDateMonth, publicationDateDay, "publicationdate"))
        LookUpItem.exportToCoreSubmitXml(xml, mPublisher, "publisher")
        LookUpItem.exportToCoreSubmitXml(xml, mImprint, "imprint")
        xml.appendWithTagName(coverPriceDecimal, "coverpricefloat")
        LookUpItem.exportToCoreSubmitXml(xml, mCrossover, "crossover")
        LookUpItem.exportToCoreSubmitXml(xml, mStoryArc, "storyarc")
        LookUpItem.exportToCoreSubmitXml(xml, mCountry, "country")
        LookUpItem.exportToCoreSubmitXml(xml, mLanguage, "language")
        LookUpItem.exportToCoreSubmitXml(xml, mAge, "age")
        LookUpItem.exportToCoreSubmitXml(xml, genres, "genres", "genre")

        // A null key is submitted as Key.NO with its id and display name, so iskeycomic always
        // carries a listid.
        val keyToExport = key
        if (keyToExport != null) {
            xml.appendOpenTagWithAttr("iskeycomic", "listid", "" + keyToExport.identifier)
            xml.appendEscaped(keyToExport.displayName)
        } else {
            xml.appendOpenTagWithAttr("iskeycomic", "listid", "" + Key.NO.identifier)
            xml.appendEscaped(Key.NO.displayName)
        }
        xml.appendCloseTag("iskeycomic")

        xml.appendWithTagName(keyReason, "keycomicreason")
        LookUpItem.exportToCoreSubmitXml(xml, keyCategories, "keycategories", "keycategory")

        // Characters are submitted only when the user has customised them; otherwise the element
        // is omitted.
        if (hasCustomCharacters) {
            xml.appendOpenTag("characters")
            for (character in characters) {
                xml.appendOpenTag("character")
                xml.appendWithTagName(character.realName, "realname")
                xml.appendWithTagName(character.sortName, "sortname")
                xml.appendWithTagName(character.name, "name")
                xml.appendCloseTag("character")
            }
            xml.appendCloseTag("characters")
        }

        // Credits are submitted only for custom creators. A creator without a role gets a person
        // entry but no role or roleid.
        if (hasCustomCreators) {
            xml.appendOpenTag("credits")
            val creators = creators
            for (creator in creators) {

                xml.appendOpenTag("credit")

                xml.appendOpenTag("person")
                xml.appendWithTagName(creator.displayName, "displayname")
                xml.appendWithTagName(creator.sortName, "sortname")
                xml.appendCloseTag("person")

                creator.role?.let {
                    // The role identifier is written twice: as the id attribute of an empty role
                    // element, and as a separate roleid tag.
                    xml.appendOpenTagWithAttr("role", "id", it.roleIdentifier)
                    xml.appendCloseTag("role")

                    xml.appendWithTagName(it.roleIdentifier, "roleid")
                }

                xml.appendCloseTag("credit")
            }
            xml.appendCloseTag("credits")
        }

        xml.appendCloseTag("comic")

        return xml.toString()
    }

    override fun finalizeAddFromCore() {
        super.finalizeAddFromCore()

        // After adding from core, the current value is taken from the stored comic values for the
        // comic's grade. It is only overwritten when a grade is set, the clzID is non-empty,
        // values exist for that id, and the grade has a value. Otherwise the value set by the
        // superclass is left as is.
        grade?.let {
            if (!TextUtils.isEmpty(clzID)) {

                // The cast assumes this comic's database is a ComicDatabase; any other type throws
                // ClassCastException.
                val helper = (mDatabase as ComicDatabase).helper
                val comicValues = helper.getComicValuesForComicId(clzID)
                if (comicValues != null) {
                    val value = comicValues.getValueForGrade(it)
                    if (value != null) {
                        currentValueDecimal = value
                    }
                }
            }
        }
    }

    override suspend fun generateConnectXML(
        helper: FilePathHelper
    ) : String {

        val xml = XMLStringBuilder()
        xml.append("<comic>")
        xml.appendWithTagName(id, "id")
        xml.appendWithTagName(frontCoverLargePath, "coverfront")
        xml.appendWithTagName(backCoverPath, "coverback")
        xml.appendWithTagName(index, "index")
        xml.appendWithTagName(connectHash, "hash")

        xml.append("<mainsection>")
        xml.appendWithTagName(title, "title")
        xml.appendWithTagName(subTitle, "subtitle")
        // plotNote is dereferenced with !!, so generating this XML throws if plotNote was never
        // loaded; both the plot and the notes tags read from it.
        xml.appendWithTagName(plotNote!!.plot, "plot")
        xml.appendWithTagName(plotNote!!.note, "notes")
        xml.appendWithTagName(myRating, "myrating")
        // When there is no series, an empty series element is still written, so the mainsection
        // keeps the same shape.
        mSeries?.toConnectXML(xml, "series") ?: run {
            xml.appendOpenTag("series")
            xml.appendCloseTag("series")
        }
        xml.appendWithTagName(numberOfPages, "pagecount")
        xml.append("</mainsection>")

        CollectionStatus.exportToConnectXML(xml, collectionStatus)
        xml.appendLookUpWithTagName(formatString, "format")
        xml.appendLookUpWithTagName(publisherString, "publisher")
        xml.appendLookUpWithTagName(storeString, "store")
        xml.appendWithTagName(purchasePriceDecimal, "purchaseprice")
        xml.appendWithTagName(currentValueDecimal, "currentprice")
        xml.append(CLZStringUtils.dateToXML(purchaseDateYear, purchaseDateMonth, purchaseDateDay, "purchasedate"))
        xml.appendLookUpWithTagName(conditionString, "condition") //condition is a LookupID
        xml.appendLookUpWithTagName(ownerString, "owner") //owner is a LookupID
        xml.appendWithTagName(issueNumber, "issuenr")
        xml.append(CLZStringUtils.dateToXML(publicationDateYear, publicationDateMonth, publicationDateDay, "coverdate"))
        xml.appendWithTagName(barcode, "barcode")
        xml.appendLookUpWithTagName(storageBoxString, "location") //location is a LookupID
        xml.appendLookUpWithTagName(seriesGroupString, "seriesgroup") //seriesGroup is a LookupID
        xml.appendWithTagName(quantity, "quantity")
        xml.appendWithTagName(issueExtension, "issueext")
        xml.appendWithTagName(clzID, "bpcomicid")
        xml.append(CLZStringUtils.dateToXML(readDateYear, readDateMonth, readDateDay, "readingdate"))
        xml.appendYesNoWithTagName(readIt, "readit")
        xml.appendWithTagName(tagsStringList, "tags", "tag")
        LookUpItem.exportToConnectXML(xml, mEdition, "edition")
        LookUpItem.exportToConnectXML(xml, mCrossover, "crossover")
        LookUpItem.exportToConnectXML(xml, mStoryArc, "storyarc")
        LookUpItem.exportToConnectXML(xml, mImprint, "imprint")
        LookUpItem.exportToConnectXML(xml, mAge, "age")
        xml.appendWithTagName(coverPriceDecimal, "coverprice")
        xml.append(CLZStringUtils.dateToXML(releaseDateYear, releaseDateMonth, releaseDateDay, "releasedate"))
        // Added and modified dates are stored as longs and written through appendUnixEpoch.
        xml.appendUnixEpoch(dateAdded, "addeddate")
        xml.appendUnixEpoch(mDateModified, "modifieddate")

        // The loans element is always written, empty when the collection is null or has no rows.
        xml.appendOpenTag("loans")
        // The foreign collection is refreshed before iterating so loans added or changed since
        // this comic was loaded are included. A refresh failure is only printed, and iteration
        // continues over whatever the collection already holds.
        mLoanV2s?.let {
            try {
                it.refreshCollection()
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            // A closeable iterator holds a database cursor, so it is closed in finally even if a
            // loan's export throws. A failure while closing is printed and not rethrown.
            val iterator = it.closeableIterator()
            try {
                while (iterator.hasNext()) {
                    iterator.next().exportToCloudXML(xml)
                }
            } finally {
                try {
                    iterator.close()
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
            }
        }
        xml.appendCloseTag("loans")

        XMLExport.exportToConnectXml(xml, mSubCollection, "collection")
        LookUpItem.exportToConnectXML(xml, genres, "genres", "genre")

        XMLExport.exportToConnectXml(xml, grade, "grade")
        xml.appendYesNoWithTagName(isValueLocked, "valueislocked")
        xml.appendWithTagName(graderNotes, "gradernotes")
        xml.appendYesNoWithTagName(isSlabbed, "isslabbed")

        LookUpItem.exportToConnectXML(xml, signedBy, "signees", "signee", true)

        LookUpItem.exportToConnectXML(xml, mGradingCompany, "gradingcompany")

        // keycomicreason is appended twice in this document, here and again after iskeycomic
        // below, so readers of the XML see the tag repeated.
        xml.appendWithTagName(keyReason, "keycomicreason")
        LookUpItem.exportToConnectXML(xml, mCountry, "country")
        LookUpItem.exportToConnectXML(xml, mLanguage, "language")

        xml.appendOpenTag("links")
        val cloudLinks = cloudLinks
        for (cloudLink in cloudLinks) {
            xml.appendOpenTag("link")
            xml.appendWithTagName(cloudLink.description, "description")
            xml.appendWithTagName(cloudLink.url, "url")
            // Every link is sent with the fixed url type "URL".
            xml.appendWithTagName("URL", "urltype")
            xml.appendCloseTag("link")
        }
        xml.appendCloseTag("links")

        xml.appendWithTagName(soldPriceDecimal, "soldprice")
        xml.append(CLZStringUtils.dateToXML(soldDateYear, soldDateMonth, soldDateDay, "solddate"))
        xml.append(CLZStringUtils.dateToXML(lastBaggedDateYear, lastBaggedDateMonth, lastBaggedDateDay, "baggeddate"))
        xml.appendWithTagName(slabCertificationNumber, "slabcertnumber")
        // Subtitle was already written inside mainsection, so it appears twice in the connect XML.
        xml.appendWithTagName(subTitle, "subtitle")
        // Key is written only as a listid attribute with an empty body here, unlike the core
        // submit XML, which also writes the display name. A null key is sent as Key.NO, so the
        // element is always present.
        xml.appendOpenTagWithAttr("iskeycomic", "listid", "" + (key ?: Key.NO).identifier)
        xml.appendCloseTag("iskeycomic")
        xml.appendWithTagName(keyReason, "keycomicreason")
        LookUpItem.exportToConnectXML(xml, keyCategories, "keycategories", "keycategory")

        xml.appendOpenTag("covrprice")
        xml.appendWithTagName(gradeFromCovrPrice, "grade")
        xml.appendWithTagName(valueFromCovrPriceDecimal, "value")
        // The covrprice block stores "raw" as the inverse of the slabbed flag, so a slabbed value
        // is written as raw 0 and an unslabbed one as raw 1.
        xml.appendOneZeroWithTagName(!isSlabbedFromCovrPrice, "raw")
        xml.appendOneZeroWithTagName(isStaleFromCovrPrice, "stale")
        xml.appendWithTagName(idFromCovrPrice, "id")
        xml.appendCloseTag("covrprice")

        // The slab label, page quality and custom label elements are left out entirely when unset,
        // rather than written empty.
        if (slabLabel != null) {
            xml.appendOpenTagWithAttr("slablabel", "id", "" + slabLabel!!.id)
            xml.appendCloseTag("slablabel")
        }

        if (pageQuality != null) {
            xml.appendOpenTagWithAttr("pagequality", "id", "" + pageQuality!!.id)
            xml.appendCloseTag("pagequality")
        }

        if (mCustomLabelId != null) {
            xml.appendOpenTagWithAttr("customlabel", "labelidentifier", mCustomLabelId!!)
            xml.appendCloseTag("customlabel")
        }

        // The usecustomcreators flag is always written. The credits list follows only when it is
        // true, so a false flag sends no creators at all.
        xml.appendYesNoWithTagName(hasCustomCreators, "usecustomcreators")
        if (hasCustomCreators) {
            xml.appendOpenTag("credits")

            // Sequence numbers start at 1 and follow the iteration order of creators, giving the
            // position of each credit. Characters below keep their own counter.
            var sequence = 1
            val creators = creators
            for (creator in creators) {

                xml.appendOpenTag("credit")

                xml.appendOpenTag("person")
                xml.appendWithTagName(creator.coreId, "coreid")
                // Empty display and sort names are left out of the person element rather than sent
                // as empty tags.
                if (!TextUtils.isEmpty(creator.displayName)) {
                    xml.appendWithTagName(creator.displayName, "displayname")
                }
                if (!TextUtils.isEmpty(creator.sortName)) {
                    xml.appendWithTagName(creator.sortName, "sortname")
                }
                xml.appendCloseTag("person")

                creator.role?.let {
                    xml.appendWithTagName(it.roleIdentifier, "roleid")
                }

                xml.appendWithTagName(sequence, "sequence")

                xml.appendCloseTag("credit")
                sequence++
            }

            xml.appendCloseTag("credits")
        }
        // Same pattern as creators: the flag is always present, and the characters element only
        // when custom characters are set.
        xml.appendYesNoWithTagName(hasCustomCharacters, "usecustomcharacters")
        if (hasCustomCharacters) {
            xml.appendOpenTag("characters")

            var sequence = 1
            for (character in characters) {
                xml.appendOpenTag("character")
                xml.appendWithTagName(character.coreId, "coreid")

                // Empty or null character names are normalised to an empty string, so realname,
                // sortname and name are always written for each character.
                val realname = if (!TextUtils.isEmpty(character.realName)) character.realName else ""
                val sortname = if (!TextUtils.isEmpty(character.sortName)) character.sortName else ""
                val name = if (!TextUtils.isEmpty(character.name)) character.name else ""

                xml.appendWithTagName(realname, "realname")
                xml.appendWithTagName(sortname, "sortname")
                xml.appendWithTagName(name, "name")

                xml.appendWithTagName(sequence, "sequence")
                xml.appendCloseTag("character")
                sequence++
            }

            xml.appendCloseTag("characters")
        }

        exportUdfToSyncXml(xml)

        xml.append("</comic>")

        return xml.toString()
    }
}
