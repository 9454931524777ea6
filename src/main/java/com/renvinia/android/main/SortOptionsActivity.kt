/*
 * Lets the user pick a sort field and direction for one collection type, then closes shortly after
 * a direction is chosen. onCreate builds the option list once into a ViewModel, with the saved
 * option first, and the adapter renders and updates that shared state as rows and buttons are
 * tapped. A direction tap writes the choice into companion-object fields and schedules finish().
 * The Contract then reads those fields when the result is parsed and resets them.
 */
package com.renvinia.android.main

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.DialogWhenLargeActivity
import com.renvinia.android.sorting.SortClass
import com.renvinia.android.sorting.SortOption
import com.renvinia.android.sorting.SortOptionProvider
import com.renvinia.android.util.ExtraSpaceVerticalLinearLayoutManager
import com.renvinia.android.util.InitialPadding
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.ThemeUtil
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.RFastScroller

class SortOptionsActivity : DialogWhenLargeActivity() {
    /**
     * Stays 0 when the launching intent lacks the extra or is null.
     */
    private var collectionTypeId: Int = 0

    private lateinit var sortOptionProvider: SortOptionProvider
    private lateinit var prefs: Prefs
    private lateinit var recyclerView: RecyclerView
    private lateinit var viewModel: MyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // These are read before super.onCreate, so they are already set when the rest of onCreate
        // uses them.
        sortOptionProvider = CLZApplication.instance.sortOptionProvider
        prefs = CLZApplication.instance.prefs

        super.onCreate(savedInstanceState)

        collectionTypeId = intent?.getIntExtra(EXTRA_COLLECTION_TYPE_ID, 0) ?: 0

        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)

        viewModel = ViewModelProvider(this).get(MyViewModel::class.java)

        // The ViewModel outlives configuration changes, so the list and the user's in-progress
        // selection are built only on the first creation and are not reset by the saved prefs.
        if (viewModel.sortOptions == null) {
            val currentSortOption = prefs.getSavedSortOptionConfig(collectionTypeId)
            val allSortOptions = sortOptionProvider.getAllSortOptions()
            val sortOptions = arrayListOf<SortOption<*>>()

            // The saved option goes first and is removed from the rest by equality. For example,
            // if the provider gives [Title, Date, Rating] and Date is saved, the list becomes
            // [Date, Title, Rating].
            sortOptions.add(currentSortOption)
            sortOptions.addAll(allSortOptions.filter { it != currentSortOption })

            viewModel.sortOptions = sortOptions

            viewModel.selectedSortOption = currentSortOption
            // Holds the saved direction, which onBindViewHolder maps onto the left or right button
            // for the saved option.
            viewModel.selectedAsc = prefs.getSavedSortOrderIsAscending(collectionTypeId)
        }

        setContentView(R.layout.activity_sorting)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.title = "Select Sort Order"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = ExtraSpaceVerticalLinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                1,
                2
            )
        )
        RFastScroller(
            recyclerView,
            getColor(R.color.textColorSecondary),
            getColor(R.color.colorPrimary)
        )

        findViewById<View>(R.id.coordinatorLayout).doOnApplyWindowInsetsPadding(::applyTopInsetPadding)

        recyclerView.clipToPadding = false
        // Turning clipping off lets rows scroll into the bottom inset padding instead of being cut
        // off above it.
        recyclerView.doOnApplyWindowInsetsPadding(::applyBottomInsetPadding)
    }

    /**
     * The slide-down exit animation runs on every finish, including the delayed one and back
     * presses.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    /**
     * The flag lives in the ViewModel, so repeated button taps post only one delayed finish. The
     * 500 ms delay leaves the highlighted button visible before the screen closes.
     */
    private fun finishWithTimeout() {
        if (!viewModel.isFinishingWithTimeout) {
            viewModel.isFinishingWithTimeout = true
            Handler().postDelayed({ finish() }, FINISH_TIMEOUT_MS)
        }
    }

    // OPTION MENU

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves like the back button, which closes without setting a
            // new sort option.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Caches the cell's views once per holder so binding does not search the view tree again.
     */
    inner class SortViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTextView: TextView = view.findViewById(R.id.titleTextView)
        val buttonBlock: ViewGroup = view.findViewById(R.id.buttonBlock)
        val leftButton: TextView = view.findViewById(R.id.leftButton)
        val rightButton: TextView = view.findViewById(R.id.rightButton)
    }

    // VIEW MODEL

    class MyViewModel : ViewModel() {
        var sortOptions: List<SortOption<*>>? = null
        var selectedSortOption: SortOption<*>? = null
        var selectedAsc: Boolean? = null
        var isFinishingWithTimeout = false
    }

    /**
     * Rows are bound from viewModel.sortOptions, and all row and button clicks update the
     * ViewModel or the companion fields directly.
     */
    private val adapter =
        object : RecyclerView.Adapter<SortViewHolder>() {

            override fun getItemCount(): Int {
                return viewModel.sortOptions?.size ?: 0
            }

            override fun onBindViewHolder(holder: SortViewHolder, position: Int) {
                val sortOptions = viewModel.sortOptions ?: return
                val sortOption = sortOptions[position]
                val context: Context = holder.itemView.context

                holder.titleTextView.text = sortOption.displayName

                // True when the left button means ascending. For DATE, left ("Newest First") means
                // descending, so it is false.
                val isNumberSort: Boolean
                when (sortOption.sortClass) {
                    SortClass.TEXT -> {
                        holder.leftButton.text = "A-Z"
                        holder.rightButton.text = "Z-A"
                        isNumberSort = true
                    }
                    SortClass.NUMBER -> {
                        holder.leftButton.text = "Lowest First"
                        holder.rightButton.text = "Highest First"
                        isNumberSort = true
                    }
                    SortClass.DATE -> {
                        holder.leftButton.text = "Newest First"
                        holder.rightButton.text = "Oldest First"
                        isNumberSort = false
                    }
                }

                if (sortOption == viewModel.selectedSortOption) {
                    holder.buttonBlock.visibility = View.VISIBLE
                    holder.itemView.isActivated = true

                    val selectedAsc = viewModel.selectedAsc
                    if (selectedAsc != null) {
                        // The left button lights when the stored direction matches the left
                        // button's meaning. For example, DATE with selectedAsc false gives
                        // isNumberSort false, so "Newest First" is on. When selectedAsc is null,
                        // neither button's state is changed.
                        if (selectedAsc && isNumberSort || !selectedAsc && !isNumberSort) {
                            this.setButtonOn(holder.leftButton)
                            this.setButtonOff(holder.rightButton)
                        } else {
                            this.setButtonOn(holder.rightButton)
                            this.setButtonOff(holder.leftButton)
                        }
                    }
                } else {
                    // Resets both buttons so a recycled holder does not keep a highlight from
                    // another row.
                    holder.buttonBlock.visibility = View.GONE
                    holder.itemView.isActivated = false
                    this.setButtonOff(holder.leftButton)
                    this.setButtonOff(holder.rightButton)
                }

                // Tapping a row selects it without picking a direction. The previously selected
                // row is rebound through notifyItemChanged so it collapses. This row is updated in
                // place rather than rebound.
                holder.itemView.setOnClickListener {
                    val selectedIndex = viewModel.sortOptions?.indexOf(viewModel.selectedSortOption)
                    if (selectedIndex != null && selectedIndex >= 0 && selectedIndex != position) {
                        notifyItemChanged(selectedIndex, Unit)
                    }

                    viewModel.selectedSortOption = sortOption
                    // Clearing the direction makes a later rebind of this row highlight neither
                    // button until one is tapped.
                    viewModel.selectedAsc = null
                    holder.buttonBlock.visibility = View.VISIBLE
                    holder.itemView.isActivated = true
                }
                // The choice goes into static fields that Contract.parseResult reads. The
                // ascending flag equals isNumberSort, so A-Z and "Lowest First" give true and
                // "Newest First" gives false.
                holder.leftButton.setOnClickListener {
                    NEW_SORT_OPTION = sortOption
                    NEW_SORT_ASC = isNumberSort
                    setButtonOn(holder.leftButton)
                    setButtonOff(holder.rightButton)
                    finishWithTimeout()
                }
                // This mirrors the left button with the opposite direction. For example, "Oldest
                // First" on a DATE row stores true.
                holder.rightButton.setOnClickListener {
                    NEW_SORT_OPTION = sortOption
                    NEW_SORT_ASC = !isNumberSort
                    setButtonOn(holder.rightButton)
                    setButtonOff(holder.leftButton)
                    finishWithTimeout()
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortViewHolder {
                return SortViewHolder(
                    LayoutInflater.from(this@SortOptionsActivity).inflate(
                        R.layout.activity_sorting_cell,
                        parent,
                        false
                    )
                )
            }

            // Marks a button as the chosen direction with white text on the primary color.
            private fun setButtonOn(view: TextView) {
                view.setTextColor(ColorStateList.valueOf(Color.WHITE))
                view.setBackgroundColor(resources.getColor(R.color.colorPrimary))
            }

            // A background resource of 0 removes the highlight, and the theme's secondary text
            // color is restored.
            private fun setButtonOff(view: TextView) {
                view.setTextColor(ThemeUtil.getTextColorSecondary(view.context))
                view.setBackgroundResource(0)
            }
        }

    // COMPANION

    companion object {
        private const val EXTRA_COLLECTION_TYPE_ID = "EXTRA_COLLECTION_TYPE_ID"
        private const val FINISH_TIMEOUT_MS = 500L
        /**
         * These static fields carry the result from the activity to Contract.parseResult. They are
         * not put into a result intent.
         */
        var NEW_SORT_OPTION: SortOption<*>? = null
        /**
         * Defaults back to true after each parse, so a screen closed without a choice reports
         * ascending.
         */
        var NEW_SORT_ASC = true

        /**
         * Padding is recomputed from the padding captured at setup, so each new inset dispatch
         * replaces the previous value instead of adding to it.
         */
        private fun applyTopInsetPadding(
            view: View,
            insets: WindowInsetsCompat,
            initialPadding: InitialPadding
        ) {
            // bit mask of WindowInsetsCompat.Type values
            val combinedInsets: Insets = insets.getInsets(519)
            view.updatePadding(top = initialPadding.top + combinedInsets.top)
        }

        /**
         * This uses the same inset mask as the top handler but applies only the bottom edge, to
         * the list.
         */
        private fun applyBottomInsetPadding(
            view: View,
            insets: WindowInsetsCompat,
            initialPadding: InitialPadding
        ) {
            // bit mask of WindowInsetsCompat.Type values
            val combinedInsets: Insets = insets.getInsets(519)
            view.updatePadding(bottom = initialPadding.bottom + combinedInsets.bottom)
        }
    }

    /**
     * The only input is the collection type, which selects the saved option and direction shown
     * first.
     */
    data class SortOptionsActivityInput(
        val collectionTypeId: Int,
    )

    /**
     * newSortOption is null when the user left without tapping a direction button.
     */
    data class SortOptionsActivityOutput(
        val newSortOption: SortOption<*>?,
        val newSortAsc: Boolean,
    )

    /**
     * Launching and reading the result go through this contract, so callers never touch the extra
     * key or the static fields.
     */
    class Contract : ActivityResultContract<SortOptionsActivityInput, SortOptionsActivityOutput>() {
        override fun createIntent(context: Context, input: SortOptionsActivityInput): Intent {
            return Intent(context, SortOptionsActivity::class.java).apply {
                putExtra(EXTRA_COLLECTION_TYPE_ID, input.collectionTypeId)
            }
        }

        /**
         * resultCode and the intent are ignored, and the result comes only from the companion
         * fields. They are reset afterwards, so a later launch closed without a choice reports
         * null and ascending.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): SortOptionsActivityOutput {
            return SortOptionsActivityOutput(
                newSortOption = NEW_SORT_OPTION,
                newSortAsc = NEW_SORT_ASC,
            ).also {
                NEW_SORT_OPTION = null
                NEW_SORT_ASC = true
            }
        }
    }
}
