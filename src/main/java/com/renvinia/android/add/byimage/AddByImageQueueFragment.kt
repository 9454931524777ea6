/*
 * Shows a queue of comic search results as a list, either inside a dialog that onResume sizes or
 * embedded in another screen, where the title toolbar is hidden. The owner supplies the list
 * through searchResults and receives user requests through Listener: open one result, add them
 * all, remove one, or clear the queue. Views are looked up in onViewCreated, so the searchResults
 * setter refreshes the toolbars and add button only once a view exists. The add button's
 * collection status lives in the shared prefs and can be changed from an AddMenuDialogFragment
 * opened from the button.
 */
package com.renvinia.android.add.byimage

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.showSafely
import com.renvinia.android.add.AddAutoAddButton
import com.renvinia.android.add.AddMenuDialogFragment
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Key
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.ExtraSpaceVerticalLinearLayoutManager
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.IssueNumberTextView
import com.renvinia.javamobile.android.comics.R
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus

class AddByImageQueueFragment : RoboORMSherlockDialogFragment() {

    companion object {
        const val FRAGMENT_TAG_IMAGE_QUEUE = "FRAGMENT_TAG_IMAGE_QUEUE"
    }

    private lateinit var titleToolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var bottomToolbar: Toolbar
    private lateinit var addAutoAddButton: AddAutoAddButton
    private lateinit var clearQueueButton: AppCompatButton

    /**
     * These are read from the application singleton when the fragment object is constructed, so
     * the application instance must already exist by then.
     */
    private val prefs = CLZApplicationComics.instance.prefs
    private val currencyManager = CLZApplicationComics.instance.currencyManager
    private val filePathHelper = CLZApplicationComics.instance.filePathHelper
    private val database = CLZApplicationComics.instance.database

    var listener: Listener? = null
    /**
     * The views are lateinit and assigned in onViewCreated, so the refresh runs only when a view
     * exists; a list set earlier is shown by onViewCreated instead. The adapter is not notified
     * here, so callers use reload for the rows.
     */
    var searchResults: List<CoreSearchResultComics> = emptyList()
        set(value) {
            field = value
            if (view != null) {
                bottomToolbar.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
                updateAddAutoButton()
                updateToolbarTitle()
            }
        }

    /**
     * True when the fragment is shown as a dialog, false when it is embedded in another layout.
     */
    val isInDialogMode: Boolean
        get() = dialog != null

    /**
     * Every user action is reported to the owner through these callbacks; apart from clearing, the
     * fragment never replaces searchResults itself.
     */
    interface Listener {
        fun shouldShowDetailsSheet(searchResult: CoreSearchResultComics)
        fun shouldAddSearchResults(searchResults: List<CoreSearchResultComics>, collectionStatus: CollectionStatus)
        fun shouldRemoveFromQueue(searchResult: CoreSearchResultComics)
        fun shouldClearQueue()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_by_image_queue, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Sizes the dialog window to 500 by 700 dp, converted to pixels; when embedded, dialog is
        // null and the call does nothing.
        dialog?.window?.setLayout(
                CLZUtils.convertDpToPixel(500),
                CLZUtils.convertDpToPixel(700)
        )
        // Embedded hosts supply their own title, so the queue count toolbar is hidden outside
        // dialog mode.
        if (dialog == null) {
            titleToolbar.visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleToolbar = view.findViewById(R.id.titleToolbar)
        recyclerView = view.findViewById(R.id.recyclerView)
        bottomToolbar = view.findViewById(R.id.bottomToolbar)
        addAutoAddButton = view.findViewById(R.id.addAutoAddButton)
        clearQueueButton = view.findViewById(R.id.clearQueueButton)
        // The listener is attached before the first updateAddAutoButton so the button is ready to
        // act as soon as it is drawn.
        addAutoAddButton.addButtonListener = addButtonListener
        updateAddAutoButton()
        clearQueueButton.setOnClickListener {
            // Asks for confirmation first; only the Yes button clears, and No just closes the
            // dialog.
            val dialog = ThreeButtonDialogFragment.newInstance(
                    "Clear Queue",
                    "Are you sure you want to clear the queue?",
                    "Yes",
                    null,
                    "No",
                    object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
                        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                            listener?.shouldClearQueue()
                            // Assigning through the setter also hides the bottom toolbar, since
                            // the new list is empty.
                            searchResults = emptyList()
                            adapter.notifyDataSetChanged()
                            updateAddAutoButton()
                            updateToolbarTitle()
                        }
                    })
            dialog.showSafely(childFragmentManager)
        }
        // This is checked when the view is created; later changes to searchResults show or hide
        // the bottom toolbar through the setter.
        if (searchResults.isEmpty()) {
            bottomToolbar.visibility = View.GONE
        }
        // The adapter reads searchResults directly on each bind, so rows always reflect the list
        // current at notify time.
        recyclerView.adapter = adapter
        recyclerView.layoutManager = ExtraSpaceVerticalLinearLayoutManager(view.context)
        recyclerView.addItemDecoration(
                DividerItemDecoration(context, 1, 2)
        )
        updateToolbarTitle()
        // Keep the bottom toolbar clear of the system bars
        bottomToolbar.doOnApplyWindowInsetsPadding { paddedView, insets, initialPadding ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Adds the system-bar bottom inset to the padding the view started with, e.g. 8
            // initial plus a 48 inset gives 56; starting from the initial value rather than the
            // current padding keeps the result from growing on each inset pass.
            paddedView.setPadding(
                    paddedView.paddingLeft,
                    paddedView.paddingTop,
                    paddedView.paddingRight,
                    initialPadding.bottom + systemBars.bottom
            )
        }
    }

    private fun updateAddAutoButton() {
        // Status and label come from the same pref; the label also uses the queue size, so it must
        // be refreshed whenever the list or the status changes.
        addAutoAddButton.collectionStatus = prefs.addAutoCollectionStatus
        addAutoAddButton.setButtonText(
                AddAutoAddButton.getDefaultAddAutoButtonStringFor(searchResults.size, prefs.addAutoCollectionStatus)
        )
    }

    private fun updateToolbarTitle() {
        val numberOfComics = searchResults.size
        // Builds the plural by hand: 1 gives "1 comic in queue", while 0 or 3 give "0 comics in
        // queue" and "3 comics in queue".
        titleToolbar.title = "$numberOfComics comic${if (numberOfComics == 1) "" else "s"} in queue"
    }

    private val addButtonListener = object : AddAutoAddButton.AddAutoAddButtonInterface {
        override fun addButtonPushed(addAutoAddButton: AddAutoAddButton) {
            // Sends the whole current queue with the status shown on the button at the moment of
            // the push.
            listener?.shouldAddSearchResults(searchResults, addAutoAddButton.collectionStatus)
        }

        override fun addButtonOptionButtonPushed() {
            // The menu is anchored to the add button and preselects the status stored in prefs.
            val dialog = AddMenuDialogFragment()
            dialog.setSource(addAutoAddButton)
            dialog.listener = addMenuDialogFragmentListener
            dialog.currentCollectionStatus = prefs.addAutoCollectionStatus
            dialog.show(childFragmentManager, "FRAGMENT_TAG_ADDMENU_DIALOGFRAGMENT")
        }
    }

    private val addMenuDialogFragmentListener = object : AddMenuDialogFragment.Listener {
        override fun addMenuDialogFragmentDidPickCollectionStatus(dialogFragment: AddMenuDialogFragment, collectionStatus: CollectionStatus) {
            // The pick is saved to prefs and announced on the default EventBus so other
            // subscribers to ChangeAddModeEvent can react to the new mode.
            prefs.addAutoCollectionStatus = collectionStatus
            EventBus.getDefault().post(AddAutoAddButton.ChangeAddModeEvent())
            // Dismissing while allowing state loss avoids an exception if the pick arrives after
            // state has been saved.
            dialogFragment.dismissAllowingStateLoss()
            updateAddAutoButton()
        }
    }

    private val adapter = object : RecyclerView.Adapter<QueueViewHolder>() {
        override fun getItemCount() = searchResults.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueViewHolder {
            val viewHolder = QueueViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_add_by_image_queue, parent, false)
            )
            return viewHolder
        }

        override fun onBindViewHolder(holder: QueueViewHolder, position: Int) {
            val context = holder.itemView.context
            val searchResult = searchResults[position]
            // Picasso shows the placeholder thumbnail until the cover thumbnail has loaded.
            Picasso.get().load(searchResult.thumbURLString).apply {
                placeholder(com.renvinia.R.drawable.cover_placeholder_thumb)
            }.into(holder.coverImageView)
            holder.seriesTextView.text = searchResult.seriesTitle
            holder.barcodeTextView.text = searchResult.issueEdition
            holder.issueNumberTextView.text = searchResult.fullIssueNumber

            val typedValue = TypedValue()
            requireContext().theme.resolveAttribute(
                    com.renvinia.R.attr.themedRoundedBadgeBackgroundColor,
                    typedValue,
                    true
            )
            // Checks this result against the current collection in the database; the resulting
            // status sets the colours of the issue number badge.
            val existsStatus = searchResult.getExistsStatus(
                    database, true, prefs.currentCollectionHash
            )
            holder.issueNumberTextView.setColorsCollectionStatusBackground(
                    prefs.currentTheme.themeTint,
                    existsStatus
            )
            // Blank only when both bounds are zero or below; minValue 0 with maxValue 12 still
            // goes to the else branch and shows both formatted prices joined by " - ".
            if (searchResult.minValue <= 0 && searchResult.maxValue <= 0) {
                holder.valueRangeTextView.text = ""
            } else {
                val currency = currencyManager.getCurrencyForCode(searchResult.valueCurrencyCode)
                val min = PriceStringUtils.toPriceStringWithCurrencyNotNull(searchResult.minValue, currency)
                val max = PriceStringUtils.toPriceStringWithCurrencyNotNull(searchResult.maxValue, currency)
                holder.valueRangeTextView.text = "$min - $max"
            }
            // Without a large cover URL the cover is made non-clickable and loses any click
            // listener.
            if (TextUtils.isEmpty(searchResult.getCoverLargeUrl())) {
                holder.coverImageView.setOnClickListener(null)
                holder.coverImageView.isClickable = false
            }
            // Minor keys get a white icon on the minor key badge, major keys a black icon on a
            // yellow badge; the else branch hides the icon so a recycled row does not keep a badge
            // from an earlier result.
            if (searchResult.key == Key.MINOR) {
                ImageViewCompat.setImageTintList(holder.isKeyImageView, ColorStateList.valueOf(ContextCompat.getColor(context, com.renvinia.R.color.white)))
                holder.isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_minor_key)
                holder.isKeyImageView.visibility = View.VISIBLE
            } else if (searchResult.key == Key.MAJOR) {
                ImageViewCompat.setImageTintList(holder.isKeyImageView, ColorStateList.valueOf(ContextCompat.getColor(context, com.renvinia.R.color.black)))
                holder.isKeyImageView.setBackgroundResource(com.renvinia.R.drawable.rounded_badge_yellow)
                holder.isKeyImageView.visibility = View.VISIBLE
            } else {
                holder.isKeyImageView.visibility = View.GONE
            }
            // The click listener captures the result bound here, so tapping a row opens the
            // details for that result.
            holder.itemView.setOnClickListener {
                listener?.shouldShowDetailsSheet(searchResult)
            }
            holder.itemView.setOnLongClickListener {
                val dialog = ThreeButtonDialogFragment.newInstance(
                        "Remove from queue",
                        "Are you sure you want to remove this comic from the queue?",
                        "Yes",
                        null,
                        "No",
                        object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
                            // The adapter then redraws from searchResults as it stands, so what
                            // disappears depends on how the listener updated the list.
                            override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                                listener?.shouldRemoveFromQueue(searchResult)
                                notifyDataSetChanged()
                                updateAddAutoButton()
                                updateToolbarTitle()
                            }
                        }
                )
                dialog.showSafely(childFragmentManager)
                // Returning true consumes the long press so it is not also handled as a normal
                // click.
                true
            }
        }
    }

    /**
     * Looks up each row's views once when it is inflated, so binding only fills them in.
     */
    class QueueViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val coverImageView: ImageView = view.findViewById(R.id.coverImageView)
        val seriesTextView: TextView = view.findViewById(R.id.seriesTextView)
        val barcodeTextView: TextView = view.findViewById(R.id.barcodeTextView)
        val issueNumberTextView: IssueNumberTextView = view.findViewById(R.id.issueNumberTextView)
        val valueRangeTextView: TextView = view.findViewById(R.id.valueRangeTextView)
        val isKeyImageView: ImageView = view.findViewById(R.id.isKeyImageView)

    }

    /**
     * Rebinds every row from the current searchResults; it does not refresh the toolbars or the
     * add button, which the searchResults setter handles.
     */
    fun reload() {
        adapter.notifyDataSetChanged()
    }

}
