/*
 * Shows a settings dialog for the missing-comics list: a RecyclerView with four on/off rows and
 * one two-segment sort row, each backed by a field in ComicPrefs. `prefs` is fetched in onCreate,
 * and onStart builds the list and its adapter, which reads those fields. Any change is written to
 * prefs at once and then reported to the optional listener with a pair of flags. "Show variants"
 * and "Compact list" exclude each other: turning one on clears the other in prefs and, through a
 * cached view holder, on screen.
 */
package com.renvinia.android.missingcomics

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.SegmentedControl

/**
 * The base class sizes and titles the dialog through the overrides below: 300 by 400 dp, closed by
 * touching outside.
 */
class MissingComicsOptionsFragment : OptionalFullscreenDialogFragment() {
	interface MissingComicOptionsFragmentListener {
		/**
		 * The toggle for variants passes option1 = true and option2 = false; every other change
		 * passes false and true.
		 */
		fun missingComicOptionDidChange(fragment: MissingComicsOptionsFragment, option1: Boolean, option2: Boolean)
	}

	/**
	 * Views are looked up by the framework ids text1 and button1, so the row layout must use those
	 * ids.
	 */
	inner class BooleanOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val textView: TextView = view.findViewById(android.R.id.text1)
		val switch: Switch = view.findViewById(android.R.id.button1)
	}

	inner class SegmentedOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val textView: TextView = view.findViewById(android.R.id.text1)
		val segmentedControl: SegmentedControl = view.findViewById(android.R.id.button1)

		init {
			val outValue = TypedValue()
			// Tint the control with a color attribute from the app theme
			val styledAttributes = view.context.obtainStyledAttributes(outValue.data, intArrayOf(2130903270))
			// Falls back to 0 if the attribute cannot be resolved.
			val colorAccent = styledAttributes.getColor(0, 0)
			// The TypedArray must be recycled after reading, before the holder is used.
			styledAttributes.recycle()
			segmentedControl.setTintColors(Color.WHITE, colorAccent, colorAccent)
		}
	}

	/**
	 * May stay null; changes are then still saved to prefs, but nobody is notified.
	 */
	var listener: MissingComicOptionsFragmentListener? = null

	/**
	 * Reading this before onCreate throws, because it is lateinit.
	 */
	private lateinit var prefs: ComicPrefs

	override fun getLayoutResourceID(): Int {
		return R.layout.recyclerview
	}

	override fun dismissOnTouchOutside(): Boolean {
		return true
	}

	override fun windowTitle(): String {
		return "Settings"
	}

	override fun desiredDialogWidthDP(): Int {
		return 300
	}

	override fun desiredDialogHeightDP(): Int {
		return 400
	}

	override fun onBackPressed(): Boolean {
		return false
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		// Assigned before super.onCreate, so it is set before onStart binds rows that read it.
		prefs = CLZApplicationComics.getInstance().prefs

		super.onCreate(savedInstanceState)
	}

	override fun onStart() {
		super.onStart()

		val recyclerView = getViewForID(R.id.recyclerview) as RecyclerView

		recyclerView.layoutManager = LinearLayoutManager(context)

		val dividerItemDecoration = DividerItemDecoration(context, 1, 2)
		recyclerView.addItemDecoration(dividerItemDecoration)

		val toolbar = getViewForID(R.id.toolbar) as Toolbar
		toolbar.title = "Settings"

		recyclerView.adapter = MyAdapter()
	}

	/**
	 * Keeps the last holder bound for some rows so that one toggle can uncheck another row's
	 * switch.
	 */
	inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		/**
		 * Each of these is null until its row is bound. Only the variants and compact holders are
		 * read, by the two mutually exclusive toggles.
		 */
		var showVariantsViewHolder: BooleanOptionViewHolder? = null
		var showOnOrderComicsViewHolder: BooleanOptionViewHolder? = null
		var showFutureComicsViewHolder: BooleanOptionViewHolder? = null
		var showCompactViewHolder: BooleanOptionViewHolder? = null

		override fun getItemCount(): Int {
			return 5
		}

		/**
		 * Positions 0 to 3 use the boolean cell and position 4 the segmented cell. This must agree
		 * with the count of 5 and with the casts in onBindViewHolder.
		 */
		override fun getItemViewType(position: Int): Int {
			return when (position) {
				0, 1, 2, 3 -> 0
				else -> 1
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			return if (viewType == 0) {
				val v = LayoutInflater.from(parent.context)
					.inflate(com.renvinia.javamobile.android.comics.R.layout.missing_comics_settings_cell_boolean, parent, false)
				BooleanOptionViewHolder(v)
			} else {
				val v = LayoutInflater.from(parent.context)
					.inflate(com.renvinia.javamobile.android.comics.R.layout.missing_comics_settings_cell_segmentedcontrol, parent, false)
				SegmentedOptionViewHolder(v)
			}
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			when (position) {
				0 -> {
					// If the holder is not of the expected type, the row is left unbound instead
					// of crashing.
					val vh = holder as? BooleanOptionViewHolder ?: return
					showVariantsViewHolder = vh
					vh.textView.text = "Show variants"
					vh.switch.isChecked = prefs.missingComicsShowMissingVariants
					// By the time this click runs, the switch has already flipped itself, so the
					// handler reads the new state.
					vh.switch.setOnClickListener { toggleShowVariants(vh) }
					// A tap on the row flips the switch in code and then runs the same handler, so
					// both paths save the same value.
					vh.itemView.setOnClickListener {
						vh.switch.toggle()
						toggleShowVariants(vh)
					}
				}
				1 -> {
					val vh = holder as? BooleanOptionViewHolder ?: return
					showOnOrderComicsViewHolder = vh
					vh.textView.text = "Show \"On Order\""
					vh.switch.isChecked = prefs.missingComicsShowOnOrderComics
					vh.switch.setOnClickListener { toggleShowOnOrderComics(vh) }
					vh.itemView.setOnClickListener {
						vh.switch.toggle()
						toggleShowOnOrderComics(vh)
					}
				}
				2 -> {
					val vh = holder as? BooleanOptionViewHolder ?: return
					showFutureComicsViewHolder = vh
					vh.textView.text = "Show unreleased"
					vh.switch.isChecked = prefs.missingComicsShowFutureComics
					vh.switch.setOnClickListener { toggleShowFutureComics(vh) }
					vh.itemView.setOnClickListener {
						vh.switch.toggle()
						toggleShowFutureComics(vh)
					}
				}
				3 -> {
					val vh = holder as? BooleanOptionViewHolder ?: return
					showCompactViewHolder = vh
					vh.textView.text = "Compact list"
					vh.switch.isChecked = prefs.missingComicsShowCompact
					vh.switch.setOnClickListener { toggleCompactList(vh) }
					vh.itemView.setOnClickListener {
						vh.switch.toggle()
						toggleCompactList(vh)
					}
				}
				4 -> {
					val vh = holder as? SegmentedOptionViewHolder ?: return

					vh.textView.text = "Sort issues"
					vh.segmentedControl.setOptionStrings(listOf("Asc", "Desc"))

					if (prefs.missingComicsSortIssueAsc) {
						vh.segmentedControl.setSelectedIndex(0)
					} else {
						vh.segmentedControl.setSelectedIndex(1)
					}

					// A tap on the row swaps the selection between 0 and 1, e.g. from Desc (1) to
					// Asc (0), then saves it.
					vh.itemView.setOnClickListener {
						if (vh.segmentedControl.getSelectedIndex() == 0) {
							vh.segmentedControl.setSelectedIndex(1)
						} else {
							vh.segmentedControl.setSelectedIndex(0)
						}
						changeIssueSorting(vh)
					}

					vh.segmentedControl.setOnSegmentSelectedListener(object : SegmentedControl.OnSegmentSelectedListener {
						override fun onSegmentSelected(index: Int) {
							changeIssueSorting(vh)
						}
					})
				}
			}
		}

		/**
		 * Example: compact is on and the user turns variants on. The compact pref becomes false
		 * and its switch is unchecked. Setting isChecked does not fire that switch's click
		 * listener, so toggleCompactList does not run again.
		 */
		private fun toggleShowVariants(vh: BooleanOptionViewHolder) {
			val isChecked = vh.switch.isChecked
			prefs.missingComicsShowMissingVariants = isChecked

			if (isChecked) {
				if (prefs.missingComicsShowCompact) {
					prefs.missingComicsShowCompact = false
					showCompactViewHolder?.switch?.isChecked = false
				}
			}

			listener?.missingComicOptionDidChange(this@MissingComicsOptionsFragment,true, false)
		}

		private fun toggleShowOnOrderComics(vh: BooleanOptionViewHolder) {
			val isChecked = vh.switch.isChecked
			prefs.missingComicsShowOnOrderComics = isChecked
			listener?.missingComicOptionDidChange(this@MissingComicsOptionsFragment,false, true)
		}

		private fun toggleShowFutureComics(vh: BooleanOptionViewHolder) {
			val isChecked = vh.switch.isChecked
			prefs.missingComicsShowFutureComics = isChecked
			listener?.missingComicOptionDidChange(this@MissingComicsOptionsFragment,false, true)
		}

		/**
		 * Mirrors toggleShowVariants: turning compact on clears variants. Turning compact off
		 * leaves variants unchanged.
		 */
		private fun toggleCompactList(vh: BooleanOptionViewHolder) {
			val isChecked = vh.switch.isChecked
			prefs.missingComicsShowCompact = isChecked

			if (isChecked) {
				if (prefs.missingComicsShowMissingVariants) {
					prefs.missingComicsShowMissingVariants = false
					showVariantsViewHolder?.switch?.isChecked = false
				}
			}

			listener?.missingComicOptionDidChange(this@MissingComicsOptionsFragment,false, true)
		}

		/**
		 * Index 0 sorts ascending and index 1 descending. Any other index leaves the pref as it
		 * is, but the listener is still notified.
		 */
		private fun changeIssueSorting(vh: SegmentedOptionViewHolder) {
			val sc = vh.segmentedControl
		    val index = sc.getSelectedIndex()

			if (index == 0) {
		        prefs.missingComicsSortIssueAsc = true
		    } else if (index == 1) {
		        prefs.missingComicsSortIssueAsc = false
		    }

			listener?.missingComicOptionDidChange(this@MissingComicsOptionsFragment,false, true)
		}
	}
}
