/*
 * Builds the rows of a merge menu once, in onCreate, and the overridden menuOptions and menuTitle
 * supply those rows and the heading. For each item, createOptionViews runs a blocking usage-count
 * query and wraps the item and its count in a MergeMenuOption row. pickListInfo chooses which
 * query runs: when it is set, items must be LookUpItem; otherwise udfDefinition must be set and
 * items must be UdfLookupBase.
 */
package com.renvinia.android.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.database.udfCountUsage
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.entity.UdfLookupBase
import com.renvinia.android.lookupitempicker.ILookupItem
import com.renvinia.android.main.MenuDialogFragment
import com.renvinia.android.pojo.ManagePickListInfo
import kotlinx.coroutines.runBlocking

/**
 * Dialog listing each lookup item as a merge target with its usage count; picking one reports it
 * to the listener and closes the dialog. The fragment manager recreates it with no items, and it
 * closes then.
 */
open class NewMergeDialogFragment(
    val lookUpItems: List<ILookupItem> = emptyList(),
    val pickListInfo: ManagePickListInfo? = null,
    val udfDefinition: UdfDefinitionBase? = null
) : MenuDialogFragment() {

    /**
     * May be null; a click then only dismisses, and no pick is reported.
     */
    var listener: ManagePickListFragment? = null
    private val database: Database = CLZApplication.instance.database

    /**
     * Stays empty until onCreate fills it, so menuOptions gives no rows before then.
     */
    private var optionViews: List<View> = emptyList()

    inner class MergeMenuOption(context: Context, item: ILookupItem, count: Int) : FrameLayout(context) {

        private val titleTextView: TextView
        private val totalsTextView: TextView

        init {
            LayoutInflater.from(context).inflate(R.layout.mpl_merge_option, this, true)

            titleTextView = findViewById(R.id.titleTextView)
            totalsTextView = findViewById(R.id.totalsTextView)

            titleTextView.text = item.displayName
            totalsTextView.text = count.toString()
        }
    }

    open fun createOptionViews(): List<View> {
        val options = mutableListOf<View>()
        // With no attached context, no rows are built and the menu is empty.
        val context = context ?: return options

        lookUpItems.forEach { item ->
            val count = runBlocking {
                if (pickListInfo != null) {
                    // The cast throws ClassCastException for any item that is not a LookUpItem.
                    database.helper.countUsage(item as LookUpItem)
                } else {
                    // This throws IllegalStateException when neither source is set, but only if
                    // there is at least one item.
                    val udf = udfDefinition ?: run {
                        error("dingen")
                    }
                    database.helper.udfCountUsage(udf, item as UdfLookupBase)
                }
            }
            val optionView = MergeMenuOption(context, item, count)
            options.add(optionView)

            optionView.setOnClickListener {
                listener?.didPickLookUpItemForMerge(item)
                dismiss()
            }

        }

        return options
    }

    override val menuOptions: List<View>
        get() = optionViews

    override val menuTitle: String
        get() {
            // For example, a title of "Colors" with 3 items gives "Merge 3 colors to:".
            val title = pickListInfo?.title ?: udfDefinition?.name ?: ""
            val count = lookUpItems.size
            return "Merge $count ${title.lowercase()} to:"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored with its screen has lost its items and listener.
        if (savedInstanceState != null) dismiss()

        // After a restore, lookUpItems is empty, so no queries run and no rows are built.
        optionViews = createOptionViews()
    }
}
