/*
 * Hosts the comic edit screen. It creates or reattaches nine edit fragments, picks which of them
 * to show, and turns their field values into eBay lookup input. After editing, it can refresh the
 * comic's characters and creators from Core: performAsyncPostProcessing asks the characters and
 * creators fragments whether they need that. If either does, updateCharactersAndCreators sends a
 * detail query, shows a progress dialog while it waits, parses the XML reply and writes the result
 * into the current Comic. onCreate must finish before anything reads the lateinit fragment fields.
 */
package com.renvinia.android.edit

import android.os.Bundle
import androidx.fragment.app.commit
import com.renvinia.CLZStringUtils
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearch
import com.renvinia.android.add.PrefillData
import com.renvinia.android.add.PrefillDataComics
import com.renvinia.android.ebay.ComicEbayLinkFetcher
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.IndeterminateProgressFragment
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersComicDetails
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.ximpleware.BookMark

class EditActivityComics : EditActivity() {
    private lateinit var comicPrefs: ComicPrefs
    private lateinit var iapHelper: IapHelperComic
    private lateinit var comicAppConstants: AppConstantsComics

    /**
     * Read once, when the activity is constructed, from the application singleton. It is passed as
     * the comic argument when prefill data is built.
     */
    private val prefillOptionProvider = CLZApplicationComics.getInstance().prefillOptionProvider

    private lateinit var mainFragment: EditMainFragment
    private lateinit var personalFragment: EditPersonalFragment
    private lateinit var valueFragment: EditValueFragment
    private lateinit var keyFragment: EditKeyFragment
    private lateinit var creatorsFragment: EditCreatorsFragment
    private lateinit var charactersFragment: EditCharactersFragment
    private lateinit var coversFragment: EditComicCoversFragment
    private lateinit var linksFragment: EditLinksFragment
    private lateinit var editUdfFragmentComics: EditUdfFragmentComics
    /**
     * Holds every fragment, including the UDF fragment whether or not it is shown. It is assigned
     * only at the end of onCreate.
     */
    private lateinit var allFragments: List<EditBaseFragment>

    /**
     * Rebuilt on every read, so a change to viewModel.shouldShowEditUdfFragment shows up the next
     * time the list is read. When the flag is false the list has eight fragments; when true the
     * UDF fragment is inserted third, giving nine.
     */
    private val editFragments: List<EditBaseFragment>
        get() = buildList {
            add(mainFragment)
            add(personalFragment)
            if (viewModel.shouldShowEditUdfFragment) {
                add(editUdfFragmentComics)
            }
            add(valueFragment)
            add(keyFragment)
            add(creatorsFragment)
            add(charactersFragment)
            add(coversFragment)
            add(linksFragment)
        }

    /**
     * Reading this before onCreate has assigned allFragments throws, because the backing field is
     * lateinit.
     */
    override val allEditFragments: List<EditBaseFragment> get() = allFragments

    /**
     * This and the next two overrides ignore their argument, so the add index, the collectible and
     * the current fragments do not change which fragments are shown.
     */
    override fun getEditFragmentsForAddIndex(index: Int): List<EditBaseFragment> = editFragments

    override fun getEditFragmentsForCollectible(collectible: Collectible): List<EditBaseFragment> = editFragments

    override fun getEditFragmentsForCurrentData(fragments: List<EditBaseFragment>): List<EditBaseFragment> = editFragments

    /**
     * Rebuilt from the current prefs on each read, with quantity fixed at 1.
     */
    override val prefillData: PrefillData
        get() = PrefillDataComics.getPrefillDataFrom(
            prefs = comicPrefs,
            comic = prefillOptionProvider,
            quantity = 1
        )

    /**
     * Reads live values from the main and value fragments, so it gives the user's current edits.
     * The status is always IN_COLLECTION, and issueExtension is taken from mainFragment.variant.
     */
    val ebayFetcherInput: ComicEbayLinkFetcher.ComicInput
        get() = ComicEbayLinkFetcher.ComicInput(
            status = CollectionStatus.IN_COLLECTION,
            series = mainFragment.series,
            clzSeriesId = mainFragment.clzSeriesId,
            clzId = mainFragment.clzId,
            issueNumber = mainFragment.issueNumber,
            issueExtension = mainFragment.variant,
            variantDescription = mainFragment.variantDescription,
            barcode = mainFragment.barcode,
            publicationDateYear = mainFragment.publicationDateYear,
            publicationDateMonth = mainFragment.publicationDateMonth,
            publicationDateDay = mainFragment.publicationDateDay,
            isSlabbed = valueFragment.isSlabbed,
            grade = valueFragment.grade,
        )

    /**
     * The prefs, IAP helper and constants are assigned before super.onCreate, so members that use
     * them work from the moment the base onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        comicPrefs = CLZApplicationComics.getInstance().prefs
        iapHelper = CLZApplicationComics.getInstance().iapHelper
        comicAppConstants = CLZApplicationComics.getInstance().appConstants

        super.onCreate(savedInstanceState)

        // Each fragment follows the same pattern. After the activity is recreated, the fragment
        // manager restores fragments under their tags, so the lookup reuses the restored one and
        // no duplicate is added. A new fragment is added only when none is found, with a tag but
        // no container view. commit is asynchronous, so a newly added fragment may not be attached
        // yet when onCreate returns.
        mainFragment = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MAIN) as? EditMainFragment) ?: run {
            EditMainFragment().also {
                supportFragmentManager.commit {
                    add(it, FRAGMENT_TAG_MAIN)
                }
            }
        }

        personalFragment = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PERSONAL) as? EditPersonalFragment) ?: run {
            EditPersonalFragment().also {
                supportFragmentManager.commit {
                    add(it, FRAGMENT_TAG_PERSONAL)
                }
            }
        }

        valueFragment = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_VALUE) as? EditValueFragment) ?: run {
            EditValueFragment().also {
                supportFragmentManager.commit {
                    add(it, FRAGMENT_TAG_VALUE)
                }
            }
        }

        keyFragment = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_KEY) as? EditKeyFragment) ?: run {
            EditKeyFragment().also {
                supportFragmentManager.commit {
                    add(it, FRAGMENT_TAG_KEY)
                }
            }
        }

        creatorsFragment = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_CREATORS) as? EditCreatorsFragment) ?: run {
            EditCreatorsFragment().also {
                supportFragmentManager.commit {
                    add(it, FRAGMENT_TAG_CREATORS)
                }
            }
        }

        charactersFragment = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_CHARACTERS) as? EditCharactersFragment) ?: run {
            EditCharactersFragment().also {
                supportFragmentManager.commit {
                    add(it, FRAGMENT_TAG_CHARACTERS)
                }
            }
        }

        coversFragment = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_COVERS) as? EditComicCoversFragment) ?: run {
            EditComicCoversFragment().also {
                supportFragmentManager.commit {
                    add(it, FRAGMENT_TAG_COVERS)
                }
            }
        }

        linksFragment = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_LINKS) as? EditLinksFragment) ?: run {
            EditLinksFragment().also {
                supportFragmentManager.commit {
                    add(it, FRAGMENT_TAG_LINKS)
                }
            }
        }

        editUdfFragmentComics = (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_UDF) as? EditUdfFragmentComics) ?: run {
            EditUdfFragmentComics().also {
                supportFragmentManager.commit {
                    add(it, FRAGMENT_TAG_UDF)
                }
            }
        }

        // Lists the fragments in the same order as editFragments with the UDF flag on, but here
        // the UDF fragment is always present.
        allFragments = listOf(mainFragment, personalFragment, editUdfFragmentComics, valueFragment, keyFragment, creatorsFragment, charactersFragment, coversFragment, linksFragment)
    }

    /**
     * Does nothing when the current collectible is not a Comic. Even then, both fragments are
     * still looked up and asked whether they need an update first.
     */
    override suspend fun performAsyncPostProcessing() {
        val comic = currentCollectible as? Comic

        val charactersFragment = allFragments.filterIsInstance<EditCharactersFragment>().firstOrNull()
        val creatorsFragment = allFragments.filterIsInstance<EditCreatorsFragment>().firstOrNull()

        // Can only fire if allFragments lacks one of these types, and it throws out of the
        // coroutine instead of skipping the update.
        if (charactersFragment == null || creatorsFragment == null) {
            throw IllegalStateException("creators/characters fragment is null")
        }

        val updateCharacters = charactersFragment.needsUpdateFromCore()
        val updateCreators = creatorsFragment.needsUpdateFromCore()

        if (comic != null && (updateCharacters || updateCreators)) {
            updateCharactersAndCreators(
                updateCharacters = updateCharacters,
                updateCreators = updateCreators,
            )
        }
    }

    ///region Characters and Creators Update
    suspend fun updateCharactersAndCreators(updateCharacters: Boolean, updateCreators: Boolean): CLZResponse {
        // Failure returns in this method pass true as the first argument, while the success return
        // at the end passes false.
        val comic = currentCollectible as? Comic ?: return CLZResponse(true, -1, "Comic is null", null)

        if (!updateCharacters && !updateCreators) {
            return CLZResponse(true, -1, "Nothing to update", null)
        }

        val baseParameters = CoreSearchParametersBase(this, iapHelper, comicPrefs)
        // A comic with no clzID is queried with the id "0".
        val detailPageSearchParameters = CoreSearchParametersComicDetails(
            baseParameters = baseParameters,
            comicClzId = comic.clzID ?: "0",
            clzCurrency = comicPrefs.currentClzCurrency
        )

        // The message lists only the parts selected by the two flags. The third argument is false
        // and the callback is empty.
        val progressFragment = IndeterminateProgressFragment.newInstance(
            "Update from Core",
            "Updating " + CLZStringUtils.concatWithSeparatorNotNull(if (updateCharacters) "Characters" else "", if (updateCreators) "Creators" else "", " and ") + " from Core",
            false,
        ) {}
        progressFragment.show(supportFragmentManager, FRAGMENT_TAG_UPDATE_FROM_CORE_PROGRESS)

        // Suspends while the Core detail query runs. The response parser turns the reply into the
        // XML string read below.
        val result = QueryExecutor.mangledQuery(
            context = this@EditActivityComics,
            appName = comicAppConstants.connectUtilAppName,
            prefs = comicPrefs,
            url = detailPageSearchParameters.searchUrlString,
            query = detailPageSearchParameters.xmlQueryString,
            parser = CoreSearch.CoreSearchResponseParser()
        )

        // Dismissed before the error check, so the dialog closes for both error and success
        // responses.
        progressFragment.dismiss()

        if (result.isError) {
            return result
        }

        // Navigation must reach the first "comiclist" child and then its first "comic" child. If
        // parsing or either step fails, the raw XML is returned inside an error response.
        val rootBookMark = VTDHelp.rootBookmarkForXMLString(result.result)
        val vn1 = rootBookMark?.nav
        if (vn1 == null || !VTDHelp.toFC(vn1, "comiclist") || !VTDHelp.toFC(vn1, "comic")) {
            return CLZResponse(true, -1, "Unable to parse detail XML", result.result)
        }

        // One bookmark is shared by both updates, so each starts from the same comic element.
        val bookmark = BookMark(vn1)

        if (updateCharacters) {
            comic.updateCharactersFromCoreComicBookMark(bookmark)
        }

        if (updateCreators) {
            comic.updateCreatorsFromCoreComicBookMark(bookmark)
        }

        // On success the raw XML is returned along with the updated comic state.
        return CLZResponse(false, -1, "Success", result.result)
    }
    ///endregion

    companion object {
        /**
         * These tags are how recreated fragments are found again. Changing one would leave an
         * existing restored fragment unmatched, and a second copy would be added.
         */
        private const val FRAGMENT_TAG_MAIN = "FRAGMENT_TAG_MAIN"
        private const val FRAGMENT_TAG_PERSONAL = "FRAGMENT_TAG_PERSONAL"
        private const val FRAGMENT_TAG_VALUE = "FRAGMENT_TAG_VALUE"
        private const val FRAGMENT_TAG_KEY = "FRAGMENT_TAG_KEY"
        private const val FRAGMENT_TAG_CREATORS = "FRAGMENT_TAG_CREATORS"
        private const val FRAGMENT_TAG_CHARACTERS = "FRAGMENT_TAG_CHARACTERS"
        private const val FRAGMENT_TAG_COVERS = "FRAGMENT_TAG_COVERS"
        private const val FRAGMENT_TAG_LINKS = "FRAGMENT_TAG_LINKS"
        private const val FRAGMENT_TAG_UDF = "FRAGMENT_TAG_UDF"
        /**
         * Tag under which the update progress dialog is shown.
         */
        private const val FRAGMENT_TAG_UPDATE_FROM_CORE_PROGRESS = "FRAGMENT_TAG_UPDATE_FROM_CORE_PROGRESS"
    }
}
