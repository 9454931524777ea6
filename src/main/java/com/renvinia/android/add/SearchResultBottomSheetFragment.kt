/*
 * Shows search results in a bottom sheet dialog that opens fully expanded and is capped at 500 dp
 * wide. Its content height starts at the subclass's initial height and is then fitted to the
 * results, up to a maximum stored in an activity-scoped view model. Subclasses supply the results
 * and the add action. The add button passes the results and the collection status stored in prefs
 * to requestAdd. The add menu, cover image and settings pop-ups are shown through the child
 * fragment manager and reuse the dim amount captured in onStart. The binding exists only between
 * onCreateView and onDestroyView, and detaching posts an empty fragment result under DISMISS_KEY.
 */
package com.renvinia.android.add

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel

import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplication
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.PopUpDialogFragment
import com.renvinia.android.util.Prefs
import com.renvinia.databinding.SearchResultBottomSheetFragmentBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso

import org.greenrobot.eventbus.EventBus

abstract class SearchResultBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * If this returns null or an empty list, pushing the add button does nothing.
     */
    abstract fun getSearchResults(): List<CoreSearchResult>?
    abstract fun requestAdd(searchResults: List<CoreSearchResult>, collectionStatus: CollectionStatus)
    /**
     * Converted to pixels and applied to the content container at inflation, before
     * didUpdateLayout resizes it.
     */
    abstract val initialHeightDp: Int

    // The main binding
    private var _binding: SearchResultBottomSheetFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so listeners and posted runnables
     * that use it depend on the view still existing.
     */
    internal val binding get() = _binding!!

    /**
     * Set on the first resume, so later resumes of the same instance skip the pulse.
     */
    private var didPulseAddButton: Boolean = false
    /**
     * Stays 0 until onStart reads the window's dim amount. Pop-ups copy it so they dim the screen
     * as much as this sheet does.
     */
    internal var myDimAmount = 0f

    private val prefs: Prefs = CLZApplication.instance.prefs
    /**
     * Shared through the activity, so a max height stored there outlives this fragment.
     */
    private val sharedViewModel: SharedViewModel by activityViewModels()

    private val addMenuDialogFragmentListener: AddMenuDialogFragment.Listener =
        object : AddMenuDialogFragment.Listener {
            override fun addMenuDialogFragmentDidPickCollectionStatus(
                fragment: AddMenuDialogFragment,
                collectionStatus: CollectionStatus
            ) {
                // Stored before the event is posted and the button refreshed, so both read the new
                // status.
                prefs.addAutoCollectionStatus = collectionStatus
                EventBus.getDefault().post(AddAutoAddButton.ChangeAddModeEvent())
                fragment.dismissAllowingStateLoss()
                updateAddAutoButton()
            }
        }

    private val addButtonListener: AddAutoAddButton.AddAutoAddButtonInterface =
        object : AddAutoAddButton.AddAutoAddButtonInterface {
            override fun addButtonPushed(addAutoAddButton: AddAutoAddButton) {
                val itemList = getSearchResults()

                if (!itemList.isNullOrEmpty()) {
                    // The button's status is kept equal to the stored preference by
                    // updateAddAutoButton.
                    requestAdd(itemList, addAutoAddButton.collectionStatus)
                }
            }

            override fun addButtonOptionButtonPushed() {
                val popUpDialogFragment = AddMenuDialogFragment()
                popUpDialogFragment.dimAmount = myDimAmount
                // Anchors the menu to the add button.
                popUpDialogFragment.setSource(binding.addAutoAddButton)
                popUpDialogFragment.listener = addMenuDialogFragmentListener
                popUpDialogFragment.currentCollectionStatus = prefs.addAutoCollectionStatus
                popUpDialogFragment.show(childFragmentManager, "FRAGMENT_TAG_ADDMENU_DIALOGFRAGMENT")
            }
        }

    /**
     * Listener for the search result fragment shown in this sheet; exposed so it can be handed to it.
     */
    val searchResultFragmentListener: SearchResultFragment.Listener = object : SearchResultFragment.Listener {
        override fun shouldLoadBackdrop(backdropUrlString: String) {
            // Picasso loads the image asynchronously, with no completion callback.
            if (backdropUrlString != null) {
                Picasso.get().load(backdropUrlString).into(binding.backdropImageView,
                    null)
            } else {
                // clear the backdrop
                binding.backdropImageView.setImageResource(0)
            }
        }

        override fun shouldShowCoverPopUp(coverImageURLString: String) {
            val popUpDialogFragment = PicassoWebImagePopUpFragment()
            popUpDialogFragment.customDimAmount = myDimAmount
            popUpDialogFragment.imageUrlString = coverImageURLString
            popUpDialogFragment.show(childFragmentManager, "PicassoWebImagePopUpFragment")
        }

        override fun didUpdateLayout(layout: View) {
            // this has to be posted because the layout hasn't happened yet
            binding.root.post {
                // Zero means no max height was stored, and this case throws inside the posted
                // runnable rather than at the call.
                if (sharedViewModel.sheetMaxHeightPx != 0) {
                    // Height needed for the results layout plus the title bar and bottom toolbar.
                    // For example, 600 + 56 + 64 = 720 px: a 700 px max gives the container 700,
                    // while an 800 px max gives 720.
                    val heightOfAll =
                        layout.height + binding.titleBarFrameLayout.height + binding.bottomToolbar.height
                    if (heightOfAll > sharedViewModel.sheetMaxHeightPx) {
                        val layoutParams = binding.bottomSheetContentContainer.layoutParams
                        layoutParams.height = sharedViewModel.sheetMaxHeightPx
                        binding.bottomSheetContentContainer.layoutParams = layoutParams
                    } else {
                        val layoutParams = binding.bottomSheetContentContainer.layoutParams
                        layoutParams.height = heightOfAll
                        binding.bottomSheetContentContainer.layoutParams = layoutParams
                    }
                } else {
                    error("Sheet max height not set")
                }
            }
        }
    }

    private fun setWindowSize() {
        dialog?.let {
            // Because let is inline, this returns from setWindowSize.
            val window = it.window ?: return

            val displayMetrics = resources.displayMetrics
            val windowWidth = displayMetrics.widthPixels

            val maxDialogWidth = CLZUtils.convertDpToPixel(500)
            // Picks the smaller of the screen width and the pixel value of 500 dp. If 500 dp comes
            // to 1000 px, a 2560 px-wide screen gets 1000 px, while a 900 px-wide screen keeps
            // 900.
            val setWidth = if (windowWidth > maxDialogWidth) maxDialogWidth else windowWidth
            // Only the width changes; the window keeps its current height.
            window.setLayout(setWidth, window.attributes.height)
        }
    }

    private fun updateAddAutoButton() {
        // The status and the label both come from the same stored preference, so they stay in
        // step.
        binding.addAutoAddButton.collectionStatus = prefs.addAutoCollectionStatus
        binding.addAutoAddButton.setButtonText(AddAutoAddButton.getDefaultAddAutoButtonStringFor(
            1,
            prefs.addAutoCollectionStatus
        ))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Also called on configuration change and resume, so the width follows screen rotation.
        setWindowSize()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setWindowSize()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Runs once the dialog is shown, when the sheet's internal frame exists. The non-null
        // assertion on that frame depends on it.
        dialog.setOnShowListener { dialogInner: DialogInterface? ->
            val bottomSheetInternal = (dialogInner as BottomSheetDialog).findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            BottomSheetBehavior.from(bottomSheetInternal!!).state = BottomSheetBehavior.STATE_EXPANDED
            // With collapsing skipped, dragging down hides the sheet rather than stopping at a
            // peek height.
            BottomSheetBehavior.from(bottomSheetInternal).skipCollapsed = true
            BottomSheetBehavior.from(bottomSheetInternal).isHideable = true
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchResultBottomSheetFragmentBinding.inflate(inflater, container, false)

        // we want to set an initial height
        var layoutParams = binding.bottomSheetContentContainer.layoutParams
        // This is only a starting height; didUpdateLayout replaces it once the results are laid
        // out.
        layoutParams.height = CLZUtils.convertDpToPixel(initialHeightDp)
        binding.bottomSheetContentContainer.layoutParams = layoutParams

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed views alive.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        val dismissBundle = Bundle()
        // Listeners on the parent manager use only the key to learn the sheet is gone; the bundle
        // is empty.
        parentFragmentManager.setFragmentResult(DISMISS_KEY, dismissBundle)
    }

    override fun onResume() {
        super.onResume()
        if (!didPulseAddButton) {
            didPulseAddButton = true
            // Pulses only on the first resume of this instance.
            binding.addAutoAddButton.pulse()
        }
        setWindowSize()
    }

    override fun onStart() {
        super.onStart()
        // Read in onStart, once the dialog's window exists. If any part of the chain is null, 0 is
        // used.
        myDimAmount = dialog?.window?.attributes?.dimAmount ?: 0f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.addAutoAddButton.addButtonListener = addButtonListener
        // The button must show the stored status before the first push.
        updateAddAutoButton()

        // Keeps the sheet from being dragged while the scroll view is scrolled down
        binding.scrollView.setOnTouchListener { v: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // if the scroll view is scrolled down, do not let the dialog drag when touch on it
                    if (binding.scrollView.scrollY != 0) {
                        // Stops the sheet from taking the drag while the scroll view is away from
                        // its top.
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    }
                }

                // Dragging is allowed again once the finger lifts.
                MotionEvent.ACTION_UP -> {
                    // touch ended, allow dragging again
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            // let the scroll view handle the touch itself
            v.onTouchEvent(event)
            // Returning true consumes the event, since the scroll view has already handled it
            // through onTouchEvent.
            true // must return true
        }

        binding.settingsButton.setOnClickListener { _: View? ->
            val popUpDialogFragment = PrefillSettingsFragment()
            popUpDialogFragment.setDimAmount(myDimAmount)
            // Places the settings pop-up at the top left, anchored to the settings button.
            popUpDialogFragment.setPosition(PopUpDialogFragment.Position.TOP_LEFT)
            popUpDialogFragment.setSource(binding.settingsButton)
            popUpDialogFragment.show(childFragmentManager, "SettingsFragment")
        }
    }

    /**
     * Writes to the binding, so it only works between onCreateView and onDestroyView.
     */
    fun setSheetTitle(title: String) {
        binding.sheetTitleTextView.text = title
    }

    class SharedViewModel : ViewModel() {
        /**
         * Must be nonzero before didUpdateLayout's posted runnable runs; otherwise that runnable
         * throws.
         */
        var sheetMaxHeightPx: Int = 0
    }

    companion object {
        const val FRAGMENT_TAG = "SearchResultBottomSheetFragment"
        /**
         * The key under which onDetach posts its empty fragment result.
         */
        const val DISMISS_KEY = "SearchResultBottomSheetFragmentDismiss"

        protected const val FRAGMENT_TAG_SEARCH_RESULT = "FRAGMENT_TAG_SEARCH_RESULT"
    }
}
