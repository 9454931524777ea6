/*
 * Gathers statistics for the comics that match a database filter and turns them into totals and
 * bar-chart rows. initialize must run first. It loads one statistics record per comic, indexes the
 * records by id in comicsMap, then groups them through several folder definitions, and each folder
 * item becomes a FolderStats that holds the records found in the map. Character and sold
 * statistics come straight from the database helper. Each lazy property reads the lateinit lists
 * on first access and keeps that result, so reading one before initialize has set its lists throws
 * UninitializedPropertyAccessException.
 */
package com.renvinia.android.statistics

import com.renvinia.android.ComicPrefs
import com.renvinia.android.FolderProviderComics
import com.renvinia.android.database.BasicStats
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.ComicSoldStatisticsInfo
import com.renvinia.android.database.ComicStatisticsInfo
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.database.getCharacterStatistics
import com.renvinia.android.database.getComicStatisticsInfo
import com.renvinia.android.database.getMostValuable
import com.renvinia.android.database.getRecentPurchases
import com.renvinia.android.database.getSoldStatisticsInfo
import com.renvinia.android.entity.Collectible
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Key
import com.renvinia.android.folder.Folder
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.android.view.HorizontalBarGraphicValue
import com.renvinia.android.database.Database
import com.renvinia.android.activity.NavigationStep
import gnu.trove.list.TIntList
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ComicStatisticsHelper(val database: ComicDatabase,
                            val folderProviderComics: FolderProviderComics,
                            val databaseFilter: DatabaseFilter,
                            val prefs: ComicPrefs,
                            val iapHelperComic: IapHelperComic) {
    lateinit var comics: List<ComicStatisticsInfo>
    /**
     * Filled by initialize from comics. getFolderStats resolves folder item ids through it, so
     * every FolderStats shares these same record instances.
     */
    var comicsMap: HashMap<Int, ComicStatisticsInfo> = hashMapOf()

    lateinit var series: List<FolderStats>
    lateinit var publishers: List<FolderStats>
    lateinit var grades: List<FolderStats>
    lateinit var releaseYearStats: List<FolderStats>

    lateinit var signeeStats: List<FolderStats>

    lateinit var writerRoleStats: List<FolderStats>
    lateinit var artistRoleStats: List<FolderStats>

    lateinit var characterStats: List<BasicStats>

    lateinit var comicSoldStats: ComicSoldStatisticsInfo

    lateinit var comicByKeyStats: List<FolderStats>
    lateinit var comicByKeyCategoryStats: List<FolderStats>

    lateinit var comicByRawSlabbedStats: List<FolderStats>

    /**
     * Sums quantities over the series folder items. A comic is counted once for each series item
     * that lists it, and a comic in no series item is not counted.
     */
    val totalComics: Int by lazy {
        series.fold(0) { acc: Int, stats: FolderStats ->
            stats.comicStats.fold(acc) { acc2: Int, info: ComicStatisticsInfo ->
                acc2 + info.quantity
            }
        }
    }

    val totalSeries: Int by lazy {
        series.size
    }

    /**
     * The set keeps a comic listed under several signees from being counted twice. For example, a
     * record with quantity 2 signed by two people adds 2, not 4. This works because each signee
     * item holds the same instance taken from comicsMap.
     */
    val numberOfSignedComics: Int by lazy {
        val set = mutableSetOf<ComicStatisticsInfo>()
        signeeStats.forEach {
            it.comicStats.forEach { info ->
                set.add(info)
            }
        }

        set.fold(0) { acc: Int, info: ComicStatisticsInfo ->
            acc + info.quantity
        }
    }

    /**
     * The bar length and its label are both the item's quantity total, and the largest comes
     * first. The rows below follow the same pattern for other groupings.
     */
    val seriesMostIssues: List<HorizontalBarGraphicValue> by lazy {
        series.sortedByDescending { it.numComics }
                .map { HorizontalBarGraphicValue(it.numComics, "${it.numComics}", it.name) }
    }

    val comicsByPublisher: List<HorizontalBarGraphicValue> by lazy {
        publishers.sortedByDescending { it.numComics }
                .map { HorizontalBarGraphicValue(it.numComics, "${it.numComics}", it.name) }
    }

    val comicsByGrade: List<HorizontalBarGraphicValue> by lazy {
        grades.sortedByDescending { it.numComics }
                .map { HorizontalBarGraphicValue(it.numComics, "${it.numComics}", it.name) }
    }

    val comicsByReleaseYear: List<HorizontalBarGraphicValue> by lazy {
        releaseYearStats.sortedByDescending { it.numComics }
                .map { HorizontalBarGraphicValue(it.numComics, "${it.numComics}", it.name) }
    }

    val comicsByArtistRoles: List<HorizontalBarGraphicValue> by lazy {
        artistRoleStats.sortedByDescending { it.numComics }
                .map { HorizontalBarGraphicValue(it.numComics, "${it.numComics}", it.name) }
    }

    val comicsByWriterRoles: List<HorizontalBarGraphicValue> by lazy {
        writerRoleStats.sortedByDescending { it.numComics }
                .map { HorizontalBarGraphicValue(it.numComics, "${it.numComics}", it.name) }
    }

    /**
     * Ordered by BasicStats.standardSorting rather than by count, and sized by numCollectibles.
     */
    val comicsByCharacter: List<HorizontalBarGraphicValue> by lazy {
        characterStats.sortedWith(BasicStats.standardSorting)
                .map { HorizontalBarGraphicValue(it.numCollectibles, "${it.numCollectibles}", it.name) }
    }

    val comicsByKeyCategory: List<HorizontalBarGraphicValue> by lazy {
        comicByKeyCategoryStats.sortedByDescending { it.numComics }
                .map { HorizontalBarGraphicValue(it.numComics, "${it.numComics}", it.name) }
    }

    val recentPurchases: List<Collectible> by lazy {
        // At most five entries.
        database.helper.getRecentPurchases(databaseFilter, 5)
    }

    val mostValueable: List<Collectible> by lazy {
        database.helper.getMostValuable(databaseFilter, 5, iapHelperComic.license)
    }

    /**
     * Per series, this sums each record's totalValue, drops series whose sum is not above zero,
     * labels the bar with a currency string, and sorts by that sum, largest first. A null
     * formatted string gives an empty label.
     */
    val valueBySeries: List<HorizontalBarGraphicValue> by lazy {
        series.map { stats ->
            val totalValue = stats.comicStats
                    .fold(0) { acc: Int, info: ComicStatisticsInfo ->
                        acc + info.totalValue
                    }
            // The pair carries the sum alongside its series so that the filter and the label can
            // use both.
            totalValue to stats
        }.filter { it.first > 0 }
                .map { value ->
                    val currency = prefs.getCurrentClzCurrency()
                    val currencyString = PriceStringUtils.toComicPriceStringWithCurrency(value.first, currency, true, true, false) ?: ""
                    val name = value.second.name

                    HorizontalBarGraphicValue(value.first, currencyString, name)
                }.sortedByDescending { it.value }
    }

    val purchasePriceBySeries: List<HorizontalBarGraphicValue> by lazy {
        // Unlike valueBySeries, this multiplies the per-copy purchase price by quantity. For
        // example, a quantity of 3 at 250 adds 750.
        series.map { stats ->
            val totalValue = stats.comicStats.fold(0) { acc: Int, info: ComicStatisticsInfo ->
                acc + info.quantity * info.purchasePrice
            }
            totalValue to stats
        }.filter { it.first > 0 }
                .map { value ->
                    val currency = prefs.getCurrentClzCurrency()
                    val currencyString = PriceStringUtils.toComicPriceStringWithCurrency(value.first, currency, true, true, false) ?: ""
                    val name = value.second.name

                    HorizontalBarGraphicValue(value.first, currencyString, name)
                }.sortedByDescending { it.value }
    }

    /**
     * Every value is added to the sum, but only records whose totalValue is above zero add their
     * quantity to the count. For example, one record valued at 1000 with quantity 2 plus one
     * unvalued record with quantity 1 gives TotalValue(1000, 2).
     */
    val totalValue: TotalValue by lazy {
        var value = 0
        var numberOfValuedComics = 0
        series.forEach { stats ->
            stats.comicStats.forEach { info ->
                val infoValue = info.totalValue
                if (infoValue > 0) {
                    numberOfValuedComics += info.quantity
                }
                value += infoValue
            }
        }
        TotalValue(value, numberOfValuedComics)
    }

    /**
     * Uses the same subset as totalValue, records with totalValue above zero, so the price paid
     * can be set against value for the same comics. It adds totalPurchasePrice as it stands,
     * without multiplying by quantity.
     */
    val totalPaidForValuedComics: TotalValue by lazy {
        var value = 0
        var numberOfValuedComics = 0
        series.forEach { stats ->
            stats.comicStats.forEach { info ->
                if (info.totalValue > 0) {
                    numberOfValuedComics += info.quantity
                    value += info.totalPurchasePrice
                }
            }
        }
        TotalValue(value, numberOfValuedComics)
    }

    /**
     * Only records with a cover price above zero contribute, each adding price times quantity to
     * the sum and quantity to the count.
     */
    val totalCoverPrice: TotalValue by lazy {
        var value = 0
        var numberOfValuedComics = 0
        series.forEach { stats ->
            stats.comicStats.forEach { info ->
                if (info.coverPrice > 0) {
                    value += info.coverPrice * info.quantity
                    numberOfValuedComics += info.quantity
                }
            }
        }
        TotalValue(value, numberOfValuedComics)
    }

    /**
     * Only records with a purchase price above zero contribute, each adding price times quantity
     * to the sum and quantity to the count.
     */
    val totalPurchasePrice: TotalValue by lazy {
        var value = 0
        var numberOfValuedComics = 0
        series.forEach { stats ->
            stats.comicStats.forEach { info ->
                if (info.purchasePrice > 0) {
                    value += info.purchasePrice * info.quantity
                    numberOfValuedComics += info.quantity
                }
            }
        }
        TotalValue(value, numberOfValuedComics)
    }

    val numberOfMinorKeys: Int by lazy {
        var numKeys = 0
        // Finds the key folder item by comparing its display name to the enum's display name. If
        // no item has that name, the count stays 0.
        comicByKeyStats.find { it.name == Key.MINOR.displayName }?.let {
            numKeys += it.comicStats.fold(0) { acc: Int, info: ComicStatisticsInfo ->
                acc + info.quantity
            }
        }

        numKeys
    }

    val numberOfMajorKeys: Int by lazy {
        var numKeys = 0
        comicByKeyStats.find { it.name == Key.MAJOR.displayName }?.let {
            numKeys += it.comicStats.fold(0) { acc: Int, info: ComicStatisticsInfo ->
                acc + info.quantity
            }
        }

        numKeys
    }

    val numberOfNoKeys: Int by lazy {
        var numKeys = 0
        comicByKeyStats.find { it.name == Key.NO.displayName }?.let {
            numKeys += it.comicStats.fold(0) { acc: Int, info: ComicStatisticsInfo ->
                acc + info.quantity
            }
        }

        numKeys
    }

    /**
     * Counts major and minor keys only, so comics in the NO group are excluded.
     */
    val numberOfkeyComics: Int by lazy {
        numberOfMajorKeys + numberOfMinorKeys
    }

    /**
     * Builds one FolderStats per folder item, in the data set's order. Ids missing from comicsMap
     * are skipped, so comicsMap must be filled before this runs. An item whose ids all miss is
     * still kept, with an empty list and a total of 0.
     */
    private fun getFolderStats(dataSet: Folder.FolderDataSet): List<FolderStats> {
        val stats = arrayListOf<FolderStats>()

        for (folderItem in dataSet.folderItems) {
            val comicStats = mutableListOf<ComicStatisticsInfo>()
            var totalQuantity = 0

            for (collectibleId in folderItem.collectibleIds) {
                val comicStatisticsInfo = comicsMap[collectibleId]
                if (comicStatisticsInfo != null) {
                    comicStats.add(comicStatisticsInfo)
                    totalQuantity += comicStatisticsInfo.quantity
                }
            }

            // A null display name becomes an empty string, so FolderStats always gets a non-null
            // name.
            val displayName = folderItem.displayName ?: ""
            stats.add(FolderStats(displayName, comicStats, totalQuantity))
        }

        return stats
    }

    suspend fun initialize() {
        // This id list drives both the statistics records and every folder grouping below, so all
        // of them cover the same filtered comics.
        val collectibleIds = database.helper.getCollectibleIdsForFilter(databaseFilter)

        val licence = iapHelperComic.getLicense()
        comics = database.helper.getComicStatisticsInfo(collectibleIds, licence)

        // This must finish before the getFolderStats calls below, which look records up here. The
        // map is not cleared first, so a repeated call overwrites matching ids.
        comics.forEach { comicsMap[it.id] = it }

        // Each grouping passes false as sortAscending and empty parent-folder and navigation
        // lists. The bar rows above re-sort the results themselves.
        series = getFolderStats(FolderProviderComics.seriesFolder.getFolderItemDataSetForCollectibleIds(
                database,
                false,
                collectibleIds,
                emptyList(),
                emptyList()))

        publishers = getFolderStats(FolderProviderComics.publisherFolder.getFolderItemDataSetForCollectibleIds(
                database,
                false,
                collectibleIds,
                emptyList(),
                emptyList()))

        grades = getFolderStats(FolderProviderComics.gradeFolder.getFolderItemDataSetForCollectibleIds(
                database,
                false,
                collectibleIds,
                emptyList(),
                emptyList()))

        releaseYearStats = getFolderStats(FolderProviderComics.releaseDateYearFolder.getFolderItemDataSetForCollectibleIds(
                database,
                false,
                collectibleIds,
                emptyList(),
                emptyList()))

        signeeStats = getFolderStats(FolderProviderComics.signedByFolder.getFolderItemDataSetForCollectibleIds(
                database,
                false,
                collectibleIds,
                emptyList(),
                emptyList()))

        artistRoleStats = getFolderStats(FolderProviderComics.allArtistsFolder.getFolderItemDataSetForCollectibleIds(
                database,
                false,
                collectibleIds,
                emptyList(),
                emptyList()))

        writerRoleStats = getFolderStats(FolderProviderComics.allWritersFolder.getFolderItemDataSetForCollectibleIds(
                database,
                false,
                collectibleIds,
                emptyList(),
                emptyList()))

        characterStats = database.helper.getCharacterStatistics(databaseFilter)

        // A separate filter for sold statistics that keeps only the SOLD status. It reuses the
        // current search string and collection hash.
        val soldDatabaseFilter = DatabaseFilter(
                setOf(CollectionStatus.SOLD),
                databaseFilter.searchString,
                databaseFilter.collectionHash,
                null)

        comicSoldStats = database.helper.getSoldStatisticsInfo(soldDatabaseFilter)

        comicByKeyStats = getFolderStats(FolderProviderComics.keyComicFolder.getFolderItemDataSetForCollectibleIds(
                database,
                false,
                collectibleIds,
                emptyList(),
                emptyList()))

        comicByKeyCategoryStats = getFolderStats(FolderProviderComics.keyCategory.getFolderItemDataSetForCollectibleIds(
                database,
                false,
                collectibleIds,
                emptyList(),
                emptyList()))

        // Also grouped here, although no derived property in this class reads it.
        comicByRawSlabbedStats = getFolderStats(FolderProviderComics.rawSlabbedFolder.getFolderItemDataSetForCollectibleIds(
                database,
                false,
                collectibleIds,
                emptyList(),
                emptyList()))
    }
}

/**
 * The folders' data-set method is written in Java with the continuation as its last argument, as a
 * suspend function compiles to; this calls it as the suspend function it is.
 */
private suspend fun Folder.getFolderItemDataSetForCollectibleIds(database: Database, sortAscending: Boolean, collectibleIds: TIntList, parentFolders: List<Folder>, navigationSteps: List<NavigationStep>): Folder.FolderDataSet =
    suspendCoroutineUninterceptedOrReturn { continuation ->
        getFolderItemDataSetForCollectibleIds(database, sortAscending, collectibleIds, parentFolders, navigationSteps, continuation)
    }
