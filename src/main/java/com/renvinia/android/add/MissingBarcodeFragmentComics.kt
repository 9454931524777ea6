/*
 * Lets the user add a comic whose scanned barcode was not recognized by entering its series,
 * issue, variant and cover date by hand. On the first resume it asks for a series suggestion for
 * the barcode and pre-fills the form, locking the series field when a series id comes back. The
 * series can also be chosen through a SearchSeriesFragment, whose picks arrive through
 * didPickSeries and didSelectCantFindWithQuery and update seriesId and pickedSeriesName. The add
 * button checks the form and submits it through MissingBarcodeSubmitter. On success it fills a new
 * collectible with the chosen collection status, saves it, and reports to
 * MissingBarcodeActivityComics.
 */
package com.renvinia.android.add

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope

import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.edit.getStringValue
import com.renvinia.android.entity.Comic
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreParametersSeriesSuggestion
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.util.ViewUtil
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.javamobile.android.comics.R as ComicsR
import com.google.android.material.textfield.TextInputEditText

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.greenrobot.eventbus.EventBus

class MissingBarcodeFragmentComics : RoboORMSherlockFragment() {
    /**
     * These four dependencies are taken from the application in onCreate. Reading any of them
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var iapHelper: IapHelperComic
    lateinit var prefs: ComicPrefs
    lateinit var database: ComicDatabase
    lateinit var appConstants: AppConstantsComics
    /**
     * The barcode is read by onViewCreated for the label, by onResume for the suggestion query and
     * by the add handler, so it must be set before the fragment is shown.
     */
    var barcode = ""

    /**
     * The view references stay null until onViewCreated assigns them, which is why every use goes
     * through a safe call.
     */
    private var seriesEditText: TextInputEditText? = null
    private var issueEditText: TextInputEditText? = null
    private var variantEditText: TextInputEditText? = null
    private var variantDescriptionEditText: TextInputEditText? = null
    private var coverDateYearEditText: TextInputEditText? = null
    private var coverDateMonthEditText: TextInputEditText? = null
    private var loadingFrameLayout: FrameLayout? = null
    private var rootFrameLayout: FrameLayout? = null
    private var expandView: ViewGroup? = null

    private var addAutoAddButton: AddAutoAddButton? = null
    private val eventBus = EventBus.getDefault()

    /**
     * The options button opens the collection-status menu, and the add button validates and
     * submits the form.
     */
    private val addAutoAddButtonListener = object : AddAutoAddButton.AddAutoAddButtonInterface {
        override fun addButtonOptionButtonPushed() {
            val addMenuDialogFragment = AddMenuDialogFragment()
            addMenuDialogFragment.setSource(addAutoAddButton)
            addMenuDialogFragment.listener = mAddMenuDialogFragmentListener
            // The menu opens with the status already stored in prefs selected.
            addMenuDialogFragment.currentCollectionStatus = prefs.getAddAutoCollectionStatus()
            addMenuDialogFragment.show(childFragmentManager, "FRAGMENT_TAG_ADDMENU_DIALOGFRAGMENT")
        }

        // The status checks further down use this parameter, while the report to the activity
        // reads the fragment's own addAutoAddButton field.
        override fun addButtonPushed(addAutoAddButton: AddAutoAddButton) {
            val currentSeriesText = seriesEditText?.getStringValue() ?: ""

            // The series id only applies while the series text still matches the picked series
            val seriesId =
                if (currentSeriesText == pickedSeriesName) this@MissingBarcodeFragmentComics.seriesId ?: "" else ""

            // Blank optional fields are sent as empty strings; only the series text and the issue
            // number are required.
            val issueNr = issueEditText?.getStringValue() ?: ""
            val issueExt = variantEditText?.getStringValue() ?: ""
            val issueDescription = variantDescriptionEditText?.getStringValue() ?: ""
            val coverDateYear = coverDateYearEditText?.getStringValue() ?: ""
            val coverDateMonth = coverDateMonthEditText?.getStringValue() ?: ""

            // The series is checked first, so when both series and issue are empty only the series
            // message is shown.
            if (currentSeriesText.isEmpty()) {
                ThreeButtonDialogFragment.newInstance("Incomplete Form", "Please enter a series name.").show(childFragmentManager)
                return
            }
            if (issueNr.isEmpty()) {
                ThreeButtonDialogFragment.newInstance("Incomplete Form", "Please enter an issue number.").show(childFragmentManager)
                return
            }

            // The loading dialog is shown before the coroutine starts and is hidden first thing in
            // the callback, whether the call succeeded or failed.
            showLoadingDialog("Adding Comic", "...")

            lifecycleScope.launch {
                missingBarcodeSubmitter.submitMissingBarcode(
                    barcode,
                    seriesId,
                    currentSeriesText,
                    issueNr,
                    issueExt,
                    issueDescription,
                    coverDateYear,
                    coverDateMonth,
                    ""
                ) { missingBarcodeData, clzResponse ->
                    hideLoadingDialog()

                    // On error no collectible is created and the activity is not notified, so the
                    // user stays on the filled-in form.
                    if (clzResponse.isError) {
                        ThreeButtonDialogFragment.newInstance("Error", clzResponse.responseMessage).show(childFragmentManager)
                    } else {
                        // The collectible is only filled and saved when it is a Comic. Otherwise
                        // the activity is still notified, with id 0.
                        val collectible = database.insertNewCollectible()
                        if (collectible is Comic) {
                            collectible.setDefaultValues()
                            collectible.setDirty(true)
                            // The defaults are set first and the submitted data is applied later,
                            // so the submitted values win wherever both write the same field.
                            collectible.syncDuplicateFields()

                            // This blocks until the sub-collection for the current collection hash
                            // is looked up, so it is attached before the data is applied.
                            runBlocking {
                                collectible.setSubCollection(database.getHelper().getSubCollectionForHash(prefs.getCurrentCollectionHash()))
                            }

                            collectible.updateWithMissingBarcodeData(missingBarcodeData)

                            // Only IN_COLLECTION and ON_WISH_LIST are copied over. Any other
                            // status keeps whatever setDefaultValues set.
                            if (addAutoAddButton.collectionStatus == CollectionStatus.IN_COLLECTION) {
                                collectible.setCollectionStatus(CollectionStatus.IN_COLLECTION)
                            } else if (addAutoAddButton.collectionStatus == CollectionStatus.ON_WISH_LIST) {
                                collectible.setCollectionStatus(CollectionStatus.ON_WISH_LIST)
                            }

                            // The save runs in its own coroutine, so didAddBarcode below can be
                            // called before the save has finished.
                            lifecycleScope.launch {
                                database.getHelper().saveCollectibleChanges(collectible)
                            }
                        }
                        // If the host activity is not a MissingBarcodeActivityComics, the
                        // successful add goes unreported.
                        val parent = activity as? MissingBarcodeActivityComics
                        parent?.didAddBarcode(
                            barcode,
                            this@MissingBarcodeFragmentComics.addAutoAddButton?.collectionStatus ?: CollectionStatus.IN_COLLECTION,
                            if (collectible is Comic) collectible.id else 0
                        )
                    }
                }
            }
        }

        // Picking a status only stores it in prefs and posts ChangeAddModeEvent. The dialog is
        // then dismissed.
        var mAddMenuDialogFragmentListener: AddMenuDialogFragment.Listener = object : AddMenuDialogFragment.Listener {
            override fun addMenuDialogFragmentDidPickCollectionStatus(addMenuDialogFragment: AddMenuDialogFragment, collectionStatus: CollectionStatus) {
                prefs.setAddAutoCollectionStatus(collectionStatus)
                EventBus.getDefault().post(AddAutoAddButton.ChangeAddModeEvent())
                addMenuDialogFragment.dismiss()
            }
        }
    }

    /**
     * The field is copied into a local so it can be smart-cast. The text is built for a count of
     * 1, and nothing changes while the button or its status is null.
     */
    private fun updateAddAutoButtonText() {
        val addAutoAddButton = addAutoAddButton
        val collectionStatus = addAutoAddButton?.collectionStatus
        if (collectionStatus != null) {
            this.addAutoAddButton?.setButtonText(AddAutoAddButton.getDefaultAddAutoButtonStringFor(1, collectionStatus))
        }
    }

    // Places the expand view just above the add button, aligned to its right edge
    private fun positionAddButtonView() {
        val rootFrameLayout = rootFrameLayout ?: return
        val expandView = expandView ?: return
        val addAutoAddButton = addAutoAddButton ?: return

        // Example at 2 px per dp: expandWidth is 320. With the button 400 px wide at relative left
        // 50, left is 400 - 320 + 50 = 130, so both right edges end at 450. top starts 76 dp above
        // the button, so the 76 dp high view ends exactly at the button's top.
        val expandWidth = CLZUtils.convertDpToPixel(160)
        val top = ViewUtil.getRelativeTop(rootFrameLayout, addAutoAddButton) - CLZUtils.convertDpToPixel(76)
        val relativeLeft = ViewUtil.getRelativeLeft(rootFrameLayout, addAutoAddButton)
        val left = addAutoAddButton.width - expandWidth + relativeLeft

        val layoutParams = expandView.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = top
        layoutParams.leftMargin = left
        layoutParams.width = expandWidth
        layoutParams.height = CLZUtils.convertDpToPixel(76)
        expandView.layoutParams = layoutParams
    }

    /**
     * The dependencies are assigned before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        iapHelper = CLZApplicationComics.getInstance().iapHelper
        prefs = CLZApplicationComics.getInstance().prefs
        database = CLZApplicationComics.getInstance().database
        appConstants = CLZApplicationComics.getInstance().appConstants

        super.onCreate(savedInstanceState)

        // The submitter is only built when a context is present, and the add handler relies on it
        // having been built.
        context?.let {
            missingBarcodeSubmitter = MissingBarcodeSubmitter(it, iapHelper, prefs, appConstants)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The layout is inflated without attaching it, and the views are looked up later in
        // onViewCreated.
        val rootView = inflater.inflate(ComicsR.layout.fragment_missing_barcode, container, false)

        return rootView
    }

    /**
     * This flag makes the suggestion query run once per fragment instance, however many times the
     * fragment resumes.
     */
    private var didSearchForSeriesSuggestion = false

    /**
     * This holds the series title last set by the suggestion or by the picker. The add handler
     * compares it with the field text to decide whether seriesId still applies.
     */
    private var pickedSeriesName: String? = null

    /**
     * The id comes from the suggestion or from the picker. It is cleared to null when the user
     * chooses to keep a free-text query.
     */
    private var seriesId: String? = null

    private lateinit var missingBarcodeSubmitter: MissingBarcodeSubmitter

    /**
     * A locked series field is disabled, shows a lock icon and labels the button "Change Series".
     * Unlocked, the field is editable and the button reads "Find Series".
     */
    private fun setSeriesLockedState(isSeriesLocked: Boolean) {
        seriesEditText?.setEnabled(!isSeriesLocked)

        context?.let {
            seriesEditText?.setCompoundDrawablesWithIntrinsicBounds(if (isSeriesLocked) it.getDrawable(R.drawable.ic_lock24) else null, null, null, null)
        }

        searchButton?.setText(if (isSeriesLocked) "Change\nSeries" else "Find\nSeries")
    }

    override fun onResume() {
        super.onResume()
        val context = this.context

        if (!didSearchForSeriesSuggestion && context != null) {
            // The flag is set before the query launches, so a resume that happens while the query
            // is still running does not start a second one.
            didSearchForSeriesSuggestion = true

            val searchParameters = CoreParametersSeriesSuggestion(
                CoreSearchParametersBase(context, iapHelper, prefs),
                barcode
            )

            // The loading overlay covers the form while the query runs and is hidden once the
            // response has been handled.
            loadingFrameLayout?.visibility = View.VISIBLE

            lifecycleScope.launch {
                val result = QueryExecutor.mangledQuery(
                    context,
                    appConstants.getConnectUtilAppName(),
                    prefs,
                    searchParameters.getSearchUrlString(),
                    searchParameters.getXmlQueryString(),
                    CLZResponse.DefaultParser()
                )

                // If no navigator comes back, the form is left untouched. Missing tags become
                // empty strings, and the series is only locked when seriesid is non-empty. For
                // example, a title with an empty seriesid fills the field but leaves it editable.
                val vtdNav = VTDHelp.navigatorInRootForXMLString(result.result)
                if (vtdNav != null) {
                    val seriesId = VTDHelp.textForTag(vtdNav, "seriesid") ?: ""
                    val title = VTDHelp.textForTag(vtdNav, "title") ?: ""
                    val issuenr = VTDHelp.textForTag(vtdNav, "issuenr") ?: ""
                    val issueext = VTDHelp.textForTag(vtdNav, "issueext") ?: ""

                    this@MissingBarcodeFragmentComics.seriesId = seriesId
                    pickedSeriesName = title
                    seriesEditText?.setText(title)
                    issueEditText?.setText(issuenr)
                    variantEditText?.setText(issueext)
                    setSeriesLockedState(seriesId.length > 0)
                }

                loadingFrameLayout?.visibility = View.GONE

                // Focus the first empty field, falling back to the variant description
                val seriesEditText = seriesEditText
                val issueEditText = issueEditText
                val variantEditText = variantEditText
                val descriptionEditText = variantDescriptionEditText

                // Example: with the series filled and the issue empty, the issue field gets focus
                // and the keyboard.
                var editTextToFocus: TextInputEditText? = null
                if (seriesEditText != null && seriesEditText.getStringValue()?.isEmpty() == true) {
                    editTextToFocus = seriesEditText
                } else if (issueEditText != null && issueEditText.getStringValue()?.isEmpty() == true) {
                    editTextToFocus = issueEditText
                } else if (variantEditText != null && variantEditText.getStringValue()?.isEmpty() == true) {
                    editTextToFocus = variantEditText
                } else {
                    editTextToFocus = descriptionEditText
                }

                if (editTextToFocus != null) {
                    editTextToFocus.requestFocus()
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(editTextToFocus, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
    }

    /**
     * This is assigned in onViewCreated; setSeriesLockedState switches its label.
     */
    private var searchButton: Button? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        seriesEditText = view.findViewById(ComicsR.id.seriesEditText)
        issueEditText = view.findViewById(ComicsR.id.issueEditText)
        variantEditText = view.findViewById(ComicsR.id.variantEditText)
        variantDescriptionEditText = view.findViewById(ComicsR.id.variantDescriptionEditText)
        addAutoAddButton = view.findViewById(R.id.addAutoAddButton)
        loadingFrameLayout = view.findViewById(ComicsR.id.loadingFrameLayout)
        // Button presses are routed to the listener object defined at the top of the class.
        addAutoAddButton?.addButtonListener = addAutoAddButtonListener

        searchButton = view.findViewById<Button>(ComicsR.id.searchButton)
        searchButton?.setOnClickListener {
            val searchSeriesFragment = SearchSeriesFragment()
            // The fragment passes itself as the listener. The public methods below are how a
            // picked series or a free-text query reaches this form.
            searchSeriesFragment.listener = this
            searchSeriesFragment.show(childFragmentManager, FRAGMENT_TAG_SEARCH_SERIES)
        }

        val barcodeNotRecognizedTextView = view.findViewById<TextView>(ComicsR.id.barcodeNotRecognizedTextView)
        barcodeNotRecognizedTextView?.text = "Barcode: " + this.barcode + " was not found in Core."

        coverDateYearEditText = view.findViewById(ComicsR.id.coverDateYearEditText)
        coverDateMonthEditText = view.findViewById(ComicsR.id.coverDateMonthEditText)

        rootFrameLayout = view.findViewById(ComicsR.id.rootFrameLayout)
        // The button's status is restored from prefs before its text is built from that status.
        addAutoAddButton?.collectionStatus = prefs.getAddAutoCollectionStatus()
        updateAddAutoButtonText()

        val viewToPad = view.findViewById<View>(ComicsR.id.toolbar)
        if (viewToPad != null) {
            // The bottom padding is always computed from the initial padding plus the system bar
            // insets, so repeated inset passes do not add up.
            viewToPad.doOnApplyWindowInsetsPadding { paddedView, insets, initialPadding ->
                val bars = insets.getInsets(519)

                paddedView.updatePadding(
                    bottom = initialPadding.bottom + bars.bottom
                )
            }
        }
    }

    /**
     * Only the series id and title of the result are used; the fragment argument is ignored.
     */
    fun didPickSearchResult(searchSeriesFragment: SearchSeriesFragment, searchResult: CoreSearchResultComics) {
        didPickSeries(searchResult.seriesID, searchResult.seriesTitle)
    }

    /**
     * The series is locked only for a non-empty id, and a null name clears the field. Focus then
     * moves to the issue field, and the keyboard is requested 100 ms later, but only if
     * requestFocus succeeded.
     */
    fun didPickSeries(seriesId: String?, seriesName: String?) {
        this.seriesId = seriesId
        setSeriesLockedState(seriesId != null && seriesId.length > 0)

        pickedSeriesName = seriesName
        seriesEditText?.setText(seriesName)

        if (seriesName != null && seriesName.length > 0) {
            if (issueEditText != null && issueEditText!!.requestFocus()) {
                Handler().postDelayed({
                    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                        ?.showSoftInput(issueEditText, InputMethodManager.SHOW_IMPLICIT)
                }, 100)
            }
        }
    }

    /**
     * Clearing both id and name makes the add handler send an empty series id along with the typed
     * query as the series text.
     */
    fun didSelectCantFindWithQuery(queryText: String) {
        seriesId = null
        pickedSeriesName = null
        setSeriesLockedState(false)

        seriesEditText?.setText(queryText)
    }

    companion object {
        /**
         * This tag identifies the series search dialog in childFragmentManager.
         */
        const val FRAGMENT_TAG_SEARCH_SERIES = "FRAGMENT_TAG_SEARCH_SERIES"
    }
}
