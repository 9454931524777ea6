/*
 * Lists the app's pick lists followed by the custom fields whose values are kept in a pick list,
 * and passes a tapped entry to a listener. reloadData builds mItems from two sources: the pick
 * list infos sorted by title, and the UDF definitions with single- or multi-value storage, loaded
 * in a coroutine tied to the view's lifecycle. It then refreshes the adapter. Rows show only each
 * item's title.
 */
package com.renvinia.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.inject.Inject
import com.google.inject.Injector
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.databinding.FragmentManagePickListRootBinding
import kotlinx.coroutines.launch

/**
 * The first screen of the pick list manager: every pick list the app has, followed by the custom
 * fields that keep their values in a pick list. A tap hands the item to the listener.
 */
class ManagePickListRootFragment : RoboORMSherlockFragment() {

    interface ManagePickListRootFragmentListener {
        fun onInfoPicked(fragment: ManagePickListRootFragment, item: IPickItem)
    }

    /**
     * Filled by RoboGuice in the base class's onCreate; null before then.
     */
    @Inject
    private var mAppConstants: AppConstants? = null

    @Inject
    private var mInjector: Injector? = null

    @Inject
    private var mDatabase: Database? = null

    private var mRecyclerView: RecyclerView? = null

    private var mListener: ManagePickListRootFragmentListener? = null

    private var mItems: List<IPickItem> = emptyList()

    fun setManagePickListRootFragmentListener(listener: ManagePickListRootFragmentListener?) {
        mListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentManagePickListRootBinding.inflate(inflater, container, false)
        mRecyclerView = binding.recyclerview
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = mRecyclerView ?: return
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL, 2))
        recyclerView.adapter = adapter

        reloadData()
    }

    /**
     * The app's pick lists by title, then the single- and multi-value custom fields in their own
     * order.
     */
    fun reloadData() {
        // Uses the injected database when there is one, and the application's otherwise.
        val database = mDatabase ?: CLZApplication.instance.database
        val pickListInfos = CLZApplication.instance.pickListInfoProvider.picklistInfoList.sortedBy { it.title }
        // Bound to the view lifecycle. reloadData therefore needs a created view, since
        // viewLifecycleOwner throws without one, and the load is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val udfDefinitions = database.helper.getUdfDefinitions().filter {
                it.storageType == UdfStorageType.SINGLEVALUE || it.storageType == UdfStorageType.MULTIVALUE
            }
            // Replaced as a whole rather than appended, so repeated reloads don't duplicate rows.
            mItems = pickListInfos + udfDefinitions
            adapter.notifyDataSetChanged()
        }
    }

    private class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(android.R.id.text1)
    }

    private val adapter = object : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int = mItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mItems[position]
            holder.textView.text = item.title
            // The item is captured at bind time, so the listener gets the same object the row
            // shows.
            holder.itemView.setOnClickListener {
                mListener?.onInfoPicked(this@ManagePickListRootFragment, item)
            }
        }
    }
}
