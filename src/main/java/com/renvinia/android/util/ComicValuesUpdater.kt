/*
 * Refreshes the stored CovrPrice values of a set of comics in batches. The id list is split into
 * batches at construction; start sends the first batch, and updateComics works through the rest by
 * calling itself. For each batch, the comics are loaded from the database and sent in one query.
 * The XML reply is parsed into ValueUpdateDetails, and rows that changed are written inside one
 * transaction. The listener hears willStart, then progress for each parsed entry, and each run
 * that does not throw ends with one didEnd carrying a Result and the collected updates.
 */
package com.renvinia.android.util

import android.content.ContentValues
import android.content.Context
import com.renvinia.android.AppConstants
import com.renvinia.android.ComicPrefs
import com.renvinia.android.Result
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.CovrPriceComic
import com.renvinia.android.enums.Grade
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersCovrPrice
import com.renvinia.android.search.CovrPriceInput
import com.ximpleware.BookMark
import gnu.trove.list.TIntList
import java.math.BigDecimal
import java.util.LinkedList
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the batch queue, the progress counters, the cancel flag and the collected results for one
 * run, all as plain vars with no synchronization.
 */
class ComicValuesUpdater(
    val comicDatabaseIds: TIntList,
    private val comicDatabase: ComicDatabase,
    private val context: Context,
    private val iapHelper: IapHelperComic,
    private val prefs: ComicPrefs,
    private val appConstants: AppConstants
) {

    var listener: ComicValuesUpdaterListener? = null

    /**
     * Batches still to send: filled once in init and drained by start and each recursive
     * updateComics, so a later start only sees what is left.
     */
    private var queue: LinkedList<TIntList> = LinkedList()

    private var maxProgress = 0
    private var currentProgess = 0

    /**
     * Collects only comics whose value changed and that have no own value; start replaces it with
     * a new list, and every didEnd receives it.
     */
    private var updates: MutableList<ComicValueUpdateResult> = ArrayList()

    /**
     * A flag rather than an interrupt: it is checked before and after each query and before each
     * parsed entry.
     */
    private var isCancelled = false

    val total: Int = comicDatabaseIds.size()

    init {
        // Each batch later becomes one query and one database transaction.
        queue.addAll(TIntListUtils.splitList(comicDatabaseIds, BATCH_SIZE))
    }

    suspend fun start() {
        // maxProgress counts ids, while currentProgess counts parsed response entries, so the two
        // need not meet.
        maxProgress = comicDatabaseIds.size()
        currentProgess = 0

        listener?.comicValuesUpdaterWillStart(this@ComicValuesUpdater)

        updates = ArrayList()
        isCancelled = false

        // Only the first batch is started here; updateComics chains the rest, so this call
        // suspends until the whole run ends.
        if (queue.isNotEmpty()) {
            updateComics(queue.removeFirst())
            return
        }

        // The false flag matches the cancel and finish paths, while only the request-error path
        // passes true.
        listener?.comicValuesUpdaterDidEnd(this@ComicValuesUpdater, Result(false, -1, "No comics to update"), emptyList())
    }

    /**
     * Only sets the flag: the running request and the entry being written still finish, and the
     * run ends at the next check.
     */
    fun cancel() {
        this.isCancelled = true
    }

    companion object {
        const val BATCH_SIZE = 1000

        suspend fun getXmlForCovrPriceComics(covrPriceComics: List<CovrPriceInput>, context: Context, iapHelperComic: IapHelperComic, prefs: ComicPrefs, appConstants: AppConstants): CLZResponse {
            val coreSearchParametersBase = CoreSearchParametersBase(context, iapHelperComic, prefs)

            // requireNonNull throws a NullPointerException before any request if no currency is
            // set.
            val params = CoreSearchParametersCovrPrice(coreSearchParametersBase, covrPriceComics, Objects.requireNonNull(prefs.currentClzCurrency))

            val startTime = System.currentTimeMillis()

            return QueryExecutor.mangledQuery(context,
                appConstants.connectUtilAppName,
                prefs,
                params.searchUrlString,
                params.xmlQueryString,
                CLZResponse.DefaultParser())
        }

        /**
         * Walks data, then comiclist, then comic, and builds one entry per comic element in
         * document order; if the string does not parse or any of those elements is missing, the
         * list is empty.
         */
        fun getValueUpdateDetailsForXml(xmlString: String): List<ValueUpdateDetails> {
            val valueUpdateDetailsList = ArrayList<ValueUpdateDetails>()

            var navi = VTDHelp.navigatorInRootForXMLString(xmlString)
            if (navi != null && VTDHelp.toFC(navi, "data") && VTDHelp.toFC(navi, "comiclist") && VTDHelp.toFC(navi, "comic")) {
                do {
                    // Saves the cursor at the comic element, because toFC into value moves it
                    // down; the cursor is restored before reading value and again before moving to
                    // the next sibling.
                    val bookMark = BookMark(navi)

                    val id = VTDHelp.textForTag(navi, "id") ?: ""
                    val grade = Grade.getGradeForNumber(VTDHelp.textForTag(navi, "grade"))
                    val isRaw = VTDHelp.boolForTag(navi, "raw")
                    val isValuePresent = VTDHelp.toFC(navi, "value")
                    bookMark.setCursorPosition()
                    // A missing or unreadable value becomes zero, so that comic compares as zero
                    // cents.
                    val decimalValue = VTDHelp.decimalValueForTag(navi, "value") ?: BigDecimal.ZERO
                    val decimalCentsValue = PriceStringUtils.getCentsForDecimal(decimalValue)

                    val comicGradeString = VTDHelp.attributeForNameAtChild(navi, "value", "covrprice-grade") ?: ""

                    // covrprice-raw of 0 marks slabbed and covrprice-stale of 1 marks stale; other
                    // values give false.
                    val isSlabbed = VTDHelp.attributeIntForNameAtChild(navi, "value", "covrprice-raw") == 0
                    val isStale = VTDHelp.attributeIntForNameAtChild(navi, "value", "covrprice-stale") == 1
                    val covrPriceId = VTDHelp.attributeForNameAtChild(navi, "value", "covrprice-id") ?: ""

                    val valueUpdateDetails = ValueUpdateDetails(
                        id,
                        grade,
                        !isRaw,
                        decimalCentsValue,
                        comicGradeString,
                        isSlabbed,
                        isStale,
                        isValuePresent,
                        covrPriceId
                    )
                    valueUpdateDetailsList.add(valueUpdateDetails)

                    bookMark.setCursorPosition()
                } while (VTDHelp.toNextSibling(navi))
            }

            return valueUpdateDetailsList
        }

        suspend fun getValuesForCovrPriceComic(
            clzId: String,
            grade: Grade,
            isSlabbed: Boolean,
            context: Context,
            iapHelperComic: IapHelperComic,
            prefs: ComicPrefs,
            comicDatabase: ComicDatabase,
            appConstants: AppConstants
        ): Pair<CLZResponse, List<ValueUpdateDetails>> {
            // Wraps the single comic in an anonymous CovrPriceInput so the batch query serves a
            // one-comic lookup.
            val coreSearchParametersCovrPrice = listOf(object : CovrPriceInput {
                override fun getInputClzId(): String {
                    return clzId
                }

                override fun getInputGrade(): Grade {
                    return grade
                }

                override fun getInputIsSlabbed(): Boolean {
                    return isSlabbed
                }
            })

            val clzResponse = getXmlForCovrPriceComics(coreSearchParametersCovrPrice, context, iapHelperComic, prefs, appConstants)

            // An error response with no body parses as an empty string and yields an empty list,
            // so a failure shows in the returned response, not in the list.
            val xmlString = clzResponse.result ?: ""

            val valueUpdateDetailsList = getValueUpdateDetailsForXml(xmlString)

            return Pair(clzResponse, valueUpdateDetailsList)
        }
    }

    /**
     * Handles one batch and then calls itself for the next, so the recursion depth equals the
     * number of batches.
     */
    private suspend fun updateComics(ids: TIntList) {
        if (isCancelled) {
            listener?.comicValuesUpdaterDidEnd(this, Result(false, -1, "Update cancelled"), updates)

            return
        }

        val coreSearchParametersCovrPriceList = comicDatabase.helper.getCovrPriceComicsForIds(ids)

        val clzResponse = getXmlForCovrPriceComics(coreSearchParametersCovrPriceList, context, iapHelper, prefs, appConstants)

        // A cancel during the query, or one left from the previous batch and caught at the first
        // check, ends the run here with the updates gathered so far.
        if (isCancelled) {
            listener?.comicValuesUpdaterDidEnd(this, Result(false, -1, "Update cancelled"), updates)
            return
        }

        if (clzResponse.isError) {
            listener?.comicValuesUpdaterDidEnd(this, Result(true, clzResponse.responseCode, clzResponse.responseMessage ?: ""), updates)
            return
        }

        val xmlString = clzResponse.result ?: ""

        val valueUpdateDetailsList = getValueUpdateDetailsForXml(xmlString)

        // All writes for the batch share one transaction; it is marked successful after the loop,
        // so rows written before a cancel break are committed, while an exception rolls the batch
        // back.
        comicDatabase.helper.writableDatabase.beginTransaction()
        try {

        // Stops the same stored comic from being written twice when several response entries match
        // it.
        val processedIds = LinkedHashSet<CovrPriceComic>()

        for (valueUpdateDetails in valueUpdateDetailsList) {
            if (isCancelled) {
                break
            }

            var progressComicName = ""

            // A stored comic matches on clzId, on grade, and on isRaw being the opposite of
            // isSlabbed, so a raw comic pairs with an unslabbed entry; several stored copies can
            // match one entry.
            val matches = coreSearchParametersCovrPriceList.filter { covrPriceComic ->
                covrPriceComic.clzId == valueUpdateDetails.clzId && covrPriceComic.grade == valueUpdateDetails.grade && covrPriceComic.isRaw != valueUpdateDetails.isSlabbed
            }

            for (match in matches) {
                if (processedIds.contains(match)) {
                    continue
                }
                progressComicName = "${match.seriesTitle} ${match.issueNumber}"

                val valuesChanged = PriceStringUtils.getCentsForDecimal(match.covrPriceValue) != valueUpdateDetails.covrPriceValueCents
                // Ids that do not parse count as 0, so "042" equals "42" and two unparsable ids
                // are equal.
                val idChanged = (match.covrPriceId.toIntOrNull() ?: 0) != (valueUpdateDetails.covrPriceId.toIntOrNull() ?: 0)
                // gradeChanged is true when the two grade strings are equal, which is why the test
                // below negates it.
                val gradeChanged = match.covrPriceGrade == valueUpdateDetails.covrPriceGrade

                // The row is rewritten when the cents, the stale flag, the numeric id or the grade
                // string differs.
                if (valuesChanged || match.covrPriceStale != valueUpdateDetails.covrPriceStale || idChanged || !gradeChanged) {
                    val contentValues = ContentValues().apply {
                        put("valueFromCovrPrice", valueUpdateDetails.covrPriceValueCents)
                        put("gradeFromCovrPrice", valueUpdateDetails.covrPriceGrade)
                        put("slabbedFromCovrPrice", valueUpdateDetails.covrPriceSlabbed)
                        put("staleFromCovrPrice", valueUpdateDetails.covrPriceStale)
                        put("idFromCovrPrice", valueUpdateDetails.covrPriceId)
                        put("dirty", 1)
                    }

                    comicDatabase.helper.writableDatabase.update("comic", contentValues, "id = ${match.id}", null)

                    // Only comics without an own value are reported, and only for a value change;
                    // a row rewritten just for a new stale flag or id is saved but not reported.
                    if (match.myValue == 0 && valuesChanged) {
                        // No own value was entered by the user: report the changed value
                        val usdPrice = match.covrPriceValue
                        // The old value comes from the stored comic, and the new one is the
                        // returned cents converted back, or zero if that conversion gives null.
                        val localizedPrice = PriceStringUtils.getDecimalForCents(valueUpdateDetails.covrPriceValueCents) ?: BigDecimal.ZERO
                        localizedPrice.let {
                            val result = ComicValueUpdateResult(
                                match.id,
                                match.collectionStatus,
                                usdPrice,
                                it,
                                match.quantity,
                                match.issueNumber,
                                match.seriesTitle,
                                match.grade,
                                match.key,
                                valueUpdateDetails.covrPriceId,
                                match.variantDescription, !match.isRaw, match.slabLabel, valueUpdateDetails.covrPriceGrade, valueUpdateDetails.covrPriceStale
                            )
                            updates.add(result)
                        }
                    }
                }

                processedIds.add(match)
            }

            // Counted once per response entry, even one that matched nothing; the reported name is
            // the last matched comic, or empty. The listener is called on the Main dispatcher.
            currentProgess++

            withContext(Dispatchers.Main) {
                listener?.comicValuesUpdaterProgress(this@ComicValuesUpdater, currentProgess, progressComicName)
            }
        }

        comicDatabase.helper.writableDatabase.setTransactionSuccessful()
        } finally {
            comicDatabase.helper.writableDatabase.endTransaction()
        }

        if (queue.isNotEmpty()) {
            // continue to next queue in recursion
            updateComics(queue.removeFirst())
        } else {
            // Only this success path switches to Main for didEnd; the cancel and error ends run on
            // the caller's dispatcher.
            withContext(Dispatchers.Main) {
                listener?.comicValuesUpdaterDidEnd(this@ComicValuesUpdater, Result(false, -1, ""), updates)
            }
        }
    }
}
