package com.renvinia.android.entity

import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.android.entity.manytomany.ComicSignedBy
import com.renvinia.android.entity.manytomany.ComicTag
import com.renvinia.android.enums.PageQuality
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.util.PriceStringUtils
import com.j256.ormlite.dao.ForeignCollection
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.field.ForeignCollectionField
import com.j256.ormlite.table.DatabaseTable
import java.math.BigDecimal
import java.sql.SQLException

/**
 * Persisted row of the "comic" table. Lookup fields are stored as foreign ids and refreshed on
 * load. Date parts are separate ints, so a partial date such as a year with no month can be kept.
 */
@DatabaseTable(tableName = Comic.TABLE_NAME)
class Comic : Collectible() {
	@DatabaseField(columnName = "isSlabbed")
	private var isSlabbed: Boolean = false

	@DatabaseField(columnName = "slabbedFromCovrPrice")
	private var isSlabbedFromCovrPrice: Boolean = false

	@DatabaseField(columnName = "staleFromCovrPrice")
	private var isStaleFromCovrPrice: Boolean = false

	@DatabaseField(columnName = "lastBaggedDateMonth")
	private var lastBaggedDateMonth: Int = 0

	@DatabaseField(columnName = "lastBaggedDateYear")
	private var lastBaggedDateYear: Int = 0

	/**
	 * Has no database annotation, so ORMLite does not fill this field. Only setLinks assigns it.
	 */
	private var links: ForeignCollection<Link?>? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "age_id")
	private var mAge: Age? = null

	@ForeignCollectionField(eager = true)
	private var mCloudLinks: ForeignCollection<CloudLink?>? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "color_id")
	private var mColor: Color? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "condition_id")
	private var mCondition: Condition? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "country_id")
	private var mCountry: Country? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "crossover_id")
	private var mCrossover: Crossover? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "edition_id")
	private var mEdition: Edition? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "format_id")
	private var mFormat: Format? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "imprint_id")
	private var mImprint: Imprint? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "language_id")
	private var mLanguage: Language? = null

	/**
	 * Loans load eagerly, sorted by the "rank" column.
	 */
	@ForeignCollectionField(eager = true, orderColumnName = "rank")
	private var mLoanV2s: ForeignCollection<LoanV2?>? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "location_id")
	private var mLocation: Location? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "owner_id")
	private var mOwner: Owner? = null

	/**
	 * foreignAutoCreate lets ORMLite insert a new PlotNote when the comic is created. That gives
	 * setPlot and setNotes a row to update.
	 */
	@DatabaseField(
		foreign = true,
		foreignAutoCreate = true,
		foreignAutoRefresh = true,
		columnName = "plotNote"
	)
	private var mPlotNote: PlotNote? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "publisher_id")
	private var mPublisher: Publisher? = null

	/**
	 * Stored in cents. 0 is also the default when no price has been set.
	 */
	@DatabaseField(columnName = "purchasePriceCents")
	private var mPurchasePriceCents: Int = 0

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "series_id")
	private var mSeries: Series? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "seriesgroup_id")
	private var mSeriesGroup: SeriesGroup? = null

	/**
	 * Holds the signers in memory. The setters null it whenever the join table changes.
	 */
	private var mSignedBy: MutableList<out SignedBy?>? = null

	@DatabaseField(columnName = "soldPriceCents")
	private var mSoldPriceCents: Int = 0

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "store_id")
	private var mStore: Store? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "storyarc_id")
	private var mStoryArc: StoryArc? = null

	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = "subcollection_id")
	private var mSubCollection: SubCollection? = null

	@DatabaseField(columnName = "myrating")
	private var myRating: Int = 0

	@DatabaseField(columnName = "numberOfPages")
	private var numberOfPages: Int = 0

	@DatabaseField(columnName = "pageQuality")
	private var pageQuality: PageQuality? = null

	@DatabaseField(columnName = "publicationDateDay")
	private var publicationDateDay: Int = 0

	@DatabaseField(columnName = "publicationDateMonth")
	private var publicationDateMonth: Int = 0

	@DatabaseField(columnName = "publicationDateYear")
	private var publicationDateYear: Int = 0

	@DatabaseField(columnName = "readDateDay")
	private var readDateDay: Int = 0

	@DatabaseField(columnName = "readDateMonth")
	private var readDateMonth: Int = 0

	@DatabaseField(columnName = "readDateYear")
	private var readDateYear: Int = 0

	@DatabaseField(columnName = "readit")
	private var readIt: Boolean = false

	@DatabaseField(columnName = "releaseDateDay")
	private var releaseDateDay: Int = 0

	@DatabaseField(columnName = "releaseDateMonth")
	private var releaseDateMonth: Int = 0

	@DatabaseField(columnName = "releaseDateYear")
	private var releaseDateYear: Int = 0

	@DatabaseField(columnName = "slabCertificationNumber")
	private var slabCertificationNumber: String? = null

	@DatabaseField(columnName = "slabLabel")
	private var slabLabel: SlabLabel? = null

	@DatabaseField(columnName = "soldDateDay")
	private var soldDateDay: Int = 0

	@DatabaseField(columnName = "soldDateMonth")
	private var soldDateMonth: Int = 0

	@DatabaseField(columnName = "soldDateYear")
	private var soldDateYear: Int = 0

	@DatabaseField(columnName = "subtitle")
	private var subTitle: String? = null

	fun setLastBaggedDateMonth(lastBaggedDateMonth: Int) {
		this.lastBaggedDateMonth = lastBaggedDateMonth
	}

	fun setLastBaggedDateYear(lastBaggedDateYear: Int) {
		this.lastBaggedDateYear = lastBaggedDateYear
	}

	fun setLinks(links: ForeignCollection<Link?>?) {
		this.links = links
	}

	fun setMAge(mAge: Age?) {
		this.mAge = mAge
	}

	fun setMCloudLinks(mCloudLinks: ForeignCollection<CloudLink?>?) {
		this.mCloudLinks = mCloudLinks
	}

	fun setMColor(mColor: Color?) {
		this.mColor = mColor
	}

	fun setMCondition(mCondition: Condition?) {
		this.mCondition = mCondition
	}

	fun setMCountry(mCountry: Country?) {
		this.mCountry = mCountry
	}

	fun setMCrossover(mCrossover: Crossover?) {
		this.mCrossover = mCrossover
	}

	fun setMEdition(mEdition: Edition?) {
		this.mEdition = mEdition
	}

	fun setMFormat(mFormat: Format?) {
		this.mFormat = mFormat
	}

	fun setMImprint(mImprint: Imprint?) {
		this.mImprint = mImprint
	}

	fun setMLanguage(mLanguage: Language?) {
		this.mLanguage = mLanguage
	}

	fun setMLoanV2s(mLoanV2s: ForeignCollection<LoanV2?>?) {
		this.mLoanV2s = mLoanV2s
	}

	fun setMLocation(mLocation: Location?) {
		this.mLocation = mLocation
	}

	fun setMOwner(mOwner: Owner?) {
		this.mOwner = mOwner
	}

	fun setMPlotNote(mPlotNote: PlotNote?) {
		this.mPlotNote = mPlotNote
	}

	fun setMPublisher(mPublisher: Publisher?) {
		this.mPublisher = mPublisher
	}

	fun setMSeries(mSeries: Series?) {
		this.mSeries = mSeries
	}

	fun setMSeriesGroup(mSeriesGroup: SeriesGroup?) {
		this.mSeriesGroup = mSeriesGroup
	}

	fun setMStore(mStore: Store?) {
		this.mStore = mStore
	}

	fun setMStoryArc(mStoryArc: StoryArc?) {
		this.mStoryArc = mStoryArc
	}

	fun setMyRating(myRating: Int) {
		this.myRating = myRating
	}

	/**
	 * The note is stored in the shared PlotNote row, not on this entity. The row is updated right
	 * away, so the change is written even if the comic itself is never saved.
	 */
	fun setNotes(notes: String?) {
		val plotNote = this.getPlotNote()
		plotNote.note = notes

		// Failures are only logged. The new note then stays on the in-memory PlotNote while the
		// stored row keeps the old text.
		try {
			this.getMDatabase().getDaoForClass<PlotNote>(PlotNote::class.java)
				.update(this.mPlotNote)
		} catch (e: SQLException) {
			e.printStackTrace()
		}
	}

	fun setNumberOfPages(numberOfPages: Int) {
		this.numberOfPages = numberOfPages
	}

	/**
	 * Resolves the name to a shared Owner row and creates that row when it does not exist yet.
	 * Comics with the same owner name therefore point at one row.
	 */
	fun setOwner(owner: String?) {
		this.mOwner = this.getMDatabase()
			.getOrInsertLookUpItem<Owner, Owner>(Owner::class.java as Class<Owner?>?, owner)
	}

	fun setPageQuality(pageQuality: PageQuality?) {
		this.pageQuality = pageQuality
	}

	/**
	 * Same flow as setNotes. Plot and note live on one PlotNote row, so each setter writes both
	 * fields back together.
	 */
	fun setPlot(plot: String?) {
		val plotNote = this.getPlotNote()
		plotNote.plot = plot

		try {
			this.getMDatabase().getDaoForClass<PlotNote>(PlotNote::class.java)
				.update(this.mPlotNote)
		} catch (e: SQLException) {
			e.printStackTrace()
		}
	}

	/**
	 * The base type is narrowed to the comic-specific PlotNote through downCast, so mPlotNote
	 * keeps its concrete type.
	 */
	override fun <T : PlotNoteBase?> setPlotNote(plotNote: T) {
		this.mPlotNote = PlotNote.Companion.downCast(plotNote)
	}

	fun setPublicationDateDay(publicationDateDay: Int) {
		this.publicationDateDay = publicationDateDay
	}

	fun setPublicationDateMonth(publicationDateMonth: Int) {
		this.publicationDateMonth = publicationDateMonth
	}

	fun setPublicationDateYear(publicationDateYear: Int) {
		this.publicationDateYear = publicationDateYear
	}

	/**
	 * Same lookup-or-insert rule as setOwner, for publishers.
	 */
	fun setPublisher(publisher: String?) {
		this.mPublisher = this.getMDatabase()
			.getOrInsertLookUpItem<Publisher, Publisher>(
				Publisher::class.java as Class<Publisher?>?,
				publisher
			)
	}

	/**
	 * Prices are stored as whole cents in an int column. PriceStringUtils does the conversion, so
	 * a price of 4.99 is stored as 499.
	 */
	fun setPurchasePriceDecimal(purchasePrice: BigDecimal?) {
		this.mPurchasePriceCents = PriceStringUtils.getCentsForDecimal(purchasePrice)
	}

	fun setReadDateDay(readDateDay: Int) {
		this.readDateDay = readDateDay
	}

	fun setReadDateMonth(readDateMonth: Int) {
		this.readDateMonth = readDateMonth
	}

	fun setReadDateYear(readDateYear: Int) {
		this.readDateYear = readDateYear
	}

	fun setReadIt(readIt: Boolean) {
		this.readIt = readIt
	}

	fun setReleaseDateDay(releaseDateDay: Int) {
		this.releaseDateDay = releaseDateDay
	}

	fun setReleaseDateMonth(releaseDateMonth: Int) {
		this.releaseDateMonth = releaseDateMonth
	}

	fun setReleaseDateYear(releaseDateYear: Int) {
		this.releaseDateYear = releaseDateYear
	}

	/**
	 * Same lookup-or-insert rule as setOwner, for series.
	 */
	fun setSeries(series: String?) {
		this.mSeries = this.getMDatabase()
			.getOrInsertLookUpItem<Series, Series>(Series::class.java as Class<Series?>?, series)
	}

	fun setSeriesGroup(seriesGroup: String?) {
		this.mSeriesGroup = this.getMDatabase()
			.getOrInsertLookUpItem<SeriesGroup, SeriesGroup>(
				SeriesGroup::class.java as Class<SeriesGroup?>?,
				seriesGroup
			)
	}

	/**
	 * The old signer links are deleted first and then rebuilt, so the call replaces the list
	 * rather than adding to it. An empty list leaves the comic with no signers.
	 */
	fun setSignedBy(signedBy: List<String?>) {
		this.clearManyToManyFor<ComicSignedBy>(ComicSignedBy::class.java)
		// The cached list is dropped so the next read reloads it from the join table instead of
		// showing stale signers.
		this.mSignedBy = null
		this.addManyToMany<SignedBy, String?, ComicSignedBy>(
			SignedBy::class.java as Class<SignedBy?>?,
			ComicSignedBy::class.java as Class<ComicSignedBy?>?,
			signedBy
		)
	}

	/**
	 * Same replace-all rule as setSignedBy. The lookup items carry a sort name, which is stored
	 * along with each signer.
	 */
	fun setSignedByWithSimpleLookUpItems(signedBy: List<SimpleLookupItem?>) {
		this.clearManyToManyFor<ComicSignedBy>(ComicSignedBy::class.java)
		this.mSignedBy = null
		this.addManyToManyWithSortName<SignedBy, SimpleLookupItem?, ComicSignedBy>(
			SignedBy::class.java as Class<SignedBy?>?,
			ComicSignedBy::class.java as Class<ComicSignedBy?>?,
			signedBy
		)
	}

	fun setSlabCertificationNumber(slabCertificationNumber: String?) {
		this.slabCertificationNumber = slabCertificationNumber
	}

	fun setSlabLabel(slabLabel: SlabLabel?) {
		this.slabLabel = slabLabel
	}

	fun setSlabbed(isSlabbed: Boolean) {
		this.isSlabbed = isSlabbed
	}

	fun setSlabbedFromCovrPrice(slabbedFromCovrPrice: Boolean) {
		this.isSlabbedFromCovrPrice = slabbedFromCovrPrice
	}

	fun setSoldDateDay(soldDateDay: Int) {
		this.soldDateDay = soldDateDay
	}

	fun setSoldDateMonth(soldDateMonth: Int) {
		this.soldDateMonth = soldDateMonth
	}

	fun setSoldDateYear(soldDateYear: Int) {
		this.soldDateYear = soldDateYear
	}

	/**
	 * Uses the same cents conversion as the purchase price.
	 */
	fun setSoldPriceDecimal(soldPrice: BigDecimal?) {
		this.mSoldPriceCents = PriceStringUtils.getCentsForDecimal(soldPrice)
	}

	fun setStaleFromCovrPrice(staleFromCovrPrice: Boolean) {
		this.isStaleFromCovrPrice = staleFromCovrPrice
	}

	/**
	 * A storage box is kept as a Location lookup row, so it sets mLocation.
	 */
	fun setStorageBox(storageBox: String?) {
		this.mLocation = this.getMDatabase()
			.getOrInsertLookUpItem<Location, Location>(
				Location::class.java as Class<Location?>?,
				storageBox
			)
	}

	fun setStore(store: String?) {
		this.mStore = this.getMDatabase().getOrInsertLookUpItem<Store, Store>(
			Store::class.java as Class<Store?>?,
			store
		)
	}

	fun setStoryArc(storyArc: StoryArc?) {
		this.mStoryArc = storyArc
	}

	/**
	 * Resolves the arc by name. setStoryArc, by contrast, takes an already resolved row.
	 */
	fun setStoryArcWithString(storyArc: String?) {
		this.mStoryArc = this.getMDatabase()
			.getOrInsertLookUpItem<StoryArc, StoryArc>(
				StoryArc::class.java as Class<StoryArc?>?,
				storyArc
			)
	}

	/**
	 * Throws ClassCastException when handed a sub-collection that is not a SubCollection.
	 */
	override fun setSubCollection(subCollection: SubCollectionBase?) {
		this.mSubCollection = subCollection as SubCollection?
	}

	fun setSubTitle(subTitle: String?) {
		this.subTitle = subTitle
	}

	/**
	 * Replaces every tag link. mTags is reset so the cached tags reload from ComicTag after the
	 * change.
	 */
	fun setTags(tagNames: List<String>) {
		this.clearManyToManyFor<ComicTag>(ComicTag::class.java)
		this.mTags = null
		this.addManyToMany<Tag, String?, ComicTag>(
			Tag::class.java as Class<Tag?>?,
			ComicTag::class.java as Class<ComicTag?>?,
			tagNames
		)
	}

	/**
	 * The value from CovrPrice is also kept in cents.
	 */
	fun setValueFromCovrPriceDecimal(valueFromCovrPrice: BigDecimal?) {
		this.mValueFromCovrPrice = PriceStringUtils.getCentsForDecimal(valueFromCovrPrice)
	}

	fun setValueLocked(valueLocked: Boolean) {
		this.isValueLocked = valueLocked
	}

	/**
	 * The variant text is kept in issueExtension, not in a field of its own.
	 */
	fun setVariant(variant: String?) {
		this.issueExtension = variant
	}

	/**
	 * A variant description is stored as an Edition lookup row, so it sets mEdition.
	 */
	fun setVariantDescriptionWithString(variantDescription: String?) {
		this.mEdition = this.getMDatabase()
			.getOrInsertLookUpItem<Edition, Edition>(
				Edition::class.java as Class<Edition?>?,
				variantDescription
			)
	}

	/**
	 * Left empty, so this type has no duplicate fields to keep in sync.
	 */
	override fun syncDuplicateFields() {}

	companion object {
		const val TABLE_NAME: String = "comic"
	}
}
