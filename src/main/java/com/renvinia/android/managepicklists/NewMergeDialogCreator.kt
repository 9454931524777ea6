/*
 * Builds the option rows for a dialog that merges credit persons. For each lookup item it counts
 * usage through the database helper and builds a row showing the display name, the count and an
 * icon. Tapping a row passes that item to the listener and dismisses the dialog.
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
import com.renvinia.android.entity.CreditPerson
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.fragment.NewMergeDialogFragment
import com.renvinia.android.lookupitempicker.ILookupItem
import com.renvinia.android.pojo.ManagePickListInfo
import kotlinx.coroutines.runBlocking

class NewMergeDialogCreator(items: List<ILookupItem> = emptyList(), info: ManagePickListInfo? = null) :
	NewMergeDialogFragment(items, info, null) {

	internal val database: ComicDatabase = CLZApplicationComics.getInstance().database

	override fun createOptionViews(): List<View> {
		val views = ArrayList<View>()
		val context = getContext() ?: return views

		// runBlocking holds the calling thread until every usage count is fetched, so the returned
		// list holds one row per item.
		runBlocking {
			for (item in lookUpItems) {

				// Any item that is not a LookUpItem makes this cast throw.
				val usage = database.helper.countUsage(item as LookUpItem)

				val view = MergeMenuOption(context, item, usage)
				views.add(view)
				view.setOnClickListener {
					// When no listener is set, a tap only dismisses the dialog.
					listener?.didPickLookUpItemForMerge(item)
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

			val person = item as? CreditPerson

			titleTextView = findViewById(R.id.titleTextView) as TextView
			totalsTextView = findViewById(R.id.totalsTextView) as TextView
			hasCoreIdImageView = findViewById(R.id.hasCoreIdImageView) as ImageView

			// An item that is not a CreditPerson, or one with a null display name, gets an empty
			// title.
			val displayName = person?.displayName.orEmpty()

			titleTextView.text = displayName
			totalsTextView.text = usageCount.toString()

			// A coreId above 0 shows the link icon; anything else shows the person icon.
			if (person != null && person.coreId > 0) {
				hasCoreIdImageView.setImageResource(R.drawable.ic_link_solid24)
			} else {
				hasCoreIdImageView.setImageResource(R.drawable.ic_person)
			}
		}
	}


}
