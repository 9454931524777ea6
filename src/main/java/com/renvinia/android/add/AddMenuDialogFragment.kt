/*
 * Builds a pop-up menu that lists collection statuses in a fixed order, marks the current one with
 * a checkmark and passes the tapped status to a listener. onCreateView makes one MenuOption row
 * per status and measures each row at its natural size to find the widest. It then adds a
 * separator of that width before every row. The caller should set listener and
 * currentCollectionStatus before the view is created, because both are read only when the rows are
 * built or tapped.
 */
package com.renvinia.android.add

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.PopUpDialogFragment

class AddMenuDialogFragment : PopUpDialogFragment() {
	/**
	 * A row tap only calls this listener; while it is null, taps do nothing.
	 */
	var listener: Listener? = null
	/**
	 * Compared with each status only while the rows are built, so later changes don't move the
	 * checkmark; null leaves every row unchecked.
	 */
	var currentCollectionStatus: CollectionStatus? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val context = inflater.context
		val view = LayoutInflater.from(context).inflate(R.layout.selection_menu_popup, container, false) as ViewGroup

		val layout = view.findViewById<LinearLayout>(R.id.contentLinearLayout)
		view.findViewById<TextView>(android.R.id.text1).text = "Add to:"

		val options = ArrayList<MenuOption>()
		for(status in CollectionStatus.orderedCollectionStatus()) {
			val option = MenuOption(context, status)

			option.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
			// The lambda receives the fragment itself as `this`, so the listener can tell which
			// menu reported the pick.
			option.setOnClickListener { listener?.addMenuDialogFragmentDidPickCollectionStatus(this, status) }

			val checkmark = option.findViewById<ImageView>(R.id.checkedImageView)
			if (status == currentCollectionStatus) {
				checkmark.visibility = View.VISIBLE
			} else {
				// INVISIBLE keeps the checkmark's space, so checked and unchecked rows stay the
				// same width and their text lines up.
				checkmark.visibility = View.INVISIBLE
			}

			options.add(option)
		}

		var widestOption = 0
		for(option in options) {
			// UNSPECIFIED specs let each row report the width its content wants, not one limited
			// by a parent that is not attached yet.
			option.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
			val width = option.measuredWidth
			if (width > widestOption) {
				widestOption = width
			}
		}

		// Each row gets a separator above it, so the first row has one and the last has none
		// below; three statuses give separator, row, separator, row, separator, row.
		for(option in options) {
			val separator = LayoutInflater.from(context).inflate(R.layout.selection_menu_separator, container, false)
			// widestOption is in pixels from the measuring pass, while the 1 dp height is
			// converted to pixels.
			separator.layoutParams = LinearLayout.LayoutParams(widestOption, CLZUtils.convertDpToPixel(1))
			layout.addView(separator)

			layout.addView(option)
		}

		return view
	}

	interface Listener {
		fun addMenuDialogFragmentDidPickCollectionStatus(fragment: AddMenuDialogFragment, status: CollectionStatus)
	}

	/**
	 * A single menu row: the dropdown item layout is inflated into this frame, then filled with
	 * the status's name, list icon and colour bar.
	 */
	class MenuOption(context: Context, status: CollectionStatus) : FrameLayout(context) {
		init {
			LayoutInflater.from(context).inflate(R.layout.main_toolbar_spinner_dropdown_item, this, true)

			val iconImageView = findViewById<ImageView>(android.R.id.icon)
			val textView = findViewById<TextView>(android.R.id.text1)
			val statusView = findViewById<View>(R.id.collectionStatusView)

			textView.text = status.prettyName()
			textView.text = status.prettyName()

			iconImageView.setImageResource(status.resIDForListIcon)
			statusView.setBackgroundResource(status.listBarColorId)

			// The icon sits on the status's button background and is tinted white so it stands out
			// against it.
			val buttonBackgroundDrawable = context.getDrawable(status.buttonBackgroundResourceId);
			iconImageView.background = buttonBackgroundDrawable
			iconImageView.imageTintList = ColorStateList.valueOf(Color.WHITE)
		}
	}

	companion object {
		const val FRAGMENT_TAG_ADDMENU_DIALOGFRAGMENT = "FRAGMENT_TAG_ADDMENU_DIALOGFRAGMENT"
	}
}
