/*
 * Builds the option rows for a dialog that merges characters. For each lookup item it counts usage
 * through the database helper and builds a row showing the name, the count and an icon. Tapping a
 * row hands that item to the listener and closes the dialog. The rows are returned in the same
 * order as lookUpItems, and an empty list is returned when the fragment has no context.
 */
package com.renvinia.android.managepicklists

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.Character
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.fragment.NewMergeDialogFragment
import com.renvinia.android.lookupitempicker.ILookupItem
import com.renvinia.android.pojo.ManagePickListInfo
import kotlinx.coroutines.runBlocking

class NewMergeDialogCharacter(items: List<ILookupItem> = emptyList(), info: ManagePickListInfo? = null) :
	NewMergeDialogFragment(items, info, null) {

	internal val database: ComicDatabase = CLZApplicationComics.getInstance().database

	override fun createOptionViews(): List<View> {
		val views = ArrayList<View>()
		val context = getContext() ?: return views

		// runBlocking holds the calling thread until every row and its count are built, so the
		// returned list is complete.
		runBlocking {
			for (item in lookUpItems) {

				// Any item that is not a LookUpItem makes this cast throw, so the list is expected
				// to hold only LookUpItems.
				val usage = database.helper.countUsage(item as LookUpItem)

				val mergeMenuOption = MergeMenuOption(context, item, usage)
				views.add(mergeMenuOption)
				mergeMenuOption.setOnClickListener {
					val pickedItem = item as ILookupItem

					// When no listener is set, a tap only dismisses the dialog.
					listener?.didPickLookUpItemForMerge(pickedItem)
					dismiss()
				}
			}
		}

		return views
	}

	inner class MergeMenuOption(context: Context, item: ILookupItem, usageCount: Int) : FrameLayout(context) {

		private val titleTextView: TextView
		private val totalsTextView: TextView
		private val hasCoreIdImageView: ImageView

		init {
			val inflater = LayoutInflater.from(context)
			inflater.inflate(R.layout.mpl_merge_option_with_coreid, this, true)

			val character = item as? Character

			titleTextView = findViewById(R.id.titleTextView) as TextView
			totalsTextView = findViewById(R.id.totalsTextView) as TextView
			hasCoreIdImageView = findViewById(R.id.hasCoreIdImageView) as ImageView

			val characterName = character?.name.orEmpty()
			val realName = character?.realName.orEmpty()

			// The title combines the name and the real name into one line; an item that is not a
			// Character passes two empty strings.
			titleTextView.text = Character.getSingleLineDisplayString(characterName, realName)
			totalsTextView.text = usageCount.toString()

			// A coreId above 0 selects the link icon. Zero, a negative value, or an item that is
			// not a Character selects the person icon.
			if (character != null && character.coreId > 0) {
				hasCoreIdImageView.setImageResource(R.drawable.ic_link_solid24)
			} else {
				hasCoreIdImageView.setImageResource(R.drawable.ic_person)
			}
		}
	}

}
