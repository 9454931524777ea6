/*
 * Shows a searchable list of pick items split into a favorites section and an "Other Fields"
 * section, where the user can mark items as favorites and drag favorites into a new order. Each
 * search edit rebuilds the datasource and then the adapter rows. In the datasource, visible
 * favorites come first in their stored order, followed by the remaining matches sorted by
 * normalized title. favoritesList is the shared state: it is copied from favorites in onCreate,
 * changed by toggling and dragging, and persisted through saveFavorites. Adapter positions follow
 * a fixed layout: the favorites header at 0, favorite rows from 1, then the second header and the
 * other rows.
 */
package com.renvinia.android.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.view.ClearableEditText
import com.renvinia.android.view.DividerItemDecoration
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder
import java.util.Collections

/**
 * Subclasses supply the items, the stored favorites and the save step. PickItem equality decides
 * favorite membership in every contains and remove call.
 */
abstract class DraggableFavoritesFragment<PickItem : IPickItem> : RoboORMSherlockFragment() {
  private lateinit var searchBar: ClearableEditText
  private lateinit var recyclerView: RecyclerView

  /**
   * When true, tapping a row toggles its favorite state instead of calling didSelectItem.
   */
  open val selectionAddsToFavorites = false
  /**
   * Ordered favorites: this order is the drag order, the display order and the order passed to
   * saveFavorites.
   */
  private val favoritesList = mutableListOf<PickItem>()
  private val flexibleAdapter = FlexibleAdapter(mutableListOf<AbstractFlexibleItem<*>>())

  /**
   * Filtered and ordered items produced by updateDatasource and read by reloadFlexibleAdapter, so
   * it must be refreshed before any reload.
   */
  private var datasource = listOf<PickItem>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setHasOptionsMenu(true)

    // Copied once, so later edits touch only favoritesList until saveFavorites is called.
    favoritesList.addAll(favorites)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_edit_multiple_pick_fields, container, false)
  }

  abstract val favorites: List<PickItem>
  abstract fun saveFavorites(favorites: List<PickItem>)
  /**
   * Appends without checking for duplicates, saving or refreshing the list.
   */
  fun addFavorites(newFavorites: List<PickItem>) {
    favoritesList.addAll(newFavorites)
  }

  abstract val allPickItems: List<PickItem>
  open fun didSelectStaticFavorite(identifier: String) {}
  open fun didSelectItem(pickItem: PickItem?) {}

  override fun onViewCreated(view: View,
                             savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    searchBar = view.findViewById(R.id.searchBar) as ClearableEditText

    searchBar.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

      override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

      // Refilters first because the reload reads datasource.
      override fun afterTextChanged(editable: Editable?) {
        updateDatasource()
        reloadFlexibleAdapter()
      }
    })
    searchBar.setSingleLine()

    recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView

    recyclerView.layoutManager = LinearLayoutManager(context)

    recyclerView.addItemDecoration(DividerItemDecoration(context, android.widget.LinearLayout.VERTICAL, 2))

    recyclerView.adapter = flexibleAdapter

    flexibleAdapter.mItemClickListener = FlexibleAdapter.OnItemClickListener { _, position ->
      // 0 is the adapter's idle (no selection) mode
      if (flexibleAdapter.mode != 0) {
        flexibleAdapter.toggleSelection(position)
      }
      // Rebinds the clicked row so its views refresh.
      flexibleAdapter.getItem(position)?.also {
        flexibleAdapter.updateItem(it)
      }
      true
    }

    updateDatasource()
    reloadFlexibleAdapter()

    // The row drag handles read the lateinit itemTouchHelper, so it is assigned before the helper
    // is attached.
    val helper = ItemTouchHelper(itemTouchHelperCallback)
    itemTouchHelper = helper
    helper.attachToRecyclerView(recyclerView)
  }

  /**
   * Empty when the search bar is empty, which matches every title and enables drag handles.
   */
  private val currentNormalizedSortString: String
    get() {
      return CLZStringUtils.normalizeForSearchingAndSortingNotNull(searchBar.text.toString())
    }

  /**
   * Example: datasource [A, B, C] with favorites [A] gives [Favorites, A, Other Fields, B, C].
   * Both headers are always present, even with no favorites or no matches.
   */
  private fun reloadFlexibleAdapter() {
    val newFlexibleItems = mutableListOf<AbstractFlexibleItem<*>>()

    newFlexibleItems.add(HeaderItem("Favorites"))
    for (item in datasource) {
      if (favoritesList.contains(item)) {
        newFlexibleItems.add(PickItemFlexibleItem(item))
      }
    }
    newFlexibleItems.add(HeaderItem("Other Fields"))

    for (item in datasource) {
      if (favoritesList.contains(item) == false) {
        newFlexibleItems.add(PickItemFlexibleItem(item))
      }
    }

    flexibleAdapter.updateDataSet(newFlexibleItems, true)
  }

  /**
   * Adds the item to the favorites, or removes it if it already is one, then saves the favorites.
   */
  private fun toggleFavorite(pickItem: PickItem) {
    // remove returns false when the item was absent, so a new favorite is appended at the end.
    if (favoritesList.remove(pickItem) == false) {
      favoritesList.add(pickItem)
    }
    saveFavorites(favoritesList)
  }

  /**
   * Example: normalized titles "beta", "alpha", "gamma", a search normalizing to "a", and
   * favorites [gamma]. All three titles match, sort to [alpha, beta, gamma], and end as [gamma,
   * alpha, beta].
   */
  private fun updateDatasource() {
    fun List<PickItem>.sortedByDraggableField() = sortedBy { it: PickItem -> CLZStringUtils.normalizeForSearchingAndSortingNotNull(it.title) }

    val newDatasource = mutableListOf<PickItem>()

    val curSortString = currentNormalizedSortString

    val remainingAllPickItems = mutableListOf<PickItem>()

    remainingAllPickItems.addAll(allPickItems.filter { it: PickItem ->
      val inputFieldString = CLZStringUtils.normalizeForSearchingAndSortingNotNull(it.title)
      inputFieldString.contains(curSortString)
    }.sortedByDraggableField())

    // Favorites that fail the filter are left out; favorites that match keep their stored order
    // rather than alphabetical order.
    for (favorite in favoritesList) {
      if (remainingAllPickItems.contains(favorite)) {
        newDatasource.add(favorite)
        remainingAllPickItems.remove(favorite)
      }
    }

    // now add all the remaining, which is already sorted
    for (remainingItem in remainingAllPickItems) {
      newDatasource.add(remainingItem)
    }

    datasource = newDatasource
  }

  inner class PickItemViewHolder(view: View,
                                 adapter: FlexibleAdapter<*>)
      : ExpandableViewHolder(view, adapter, false) {
    val selectionIcon: ImageView = view.findViewById<ImageView>(android.R.id.icon)
    val cellIcon: ImageView = view.findViewById<ImageView>(android.R.id.icon1)
    val titleEditText: TextView = view.findViewById<TextView>(android.R.id.text1)
    val favIcon: ImageButton = view.findViewById<ImageButton>(android.R.id.button1)

    /**
     * Holders are recycled, so every bind replaces the title, the favorite-button listener and the
     * drag-handle listener with ones for the new item.
     */
    var pickItemFlexibleItem: PickItemFlexibleItem? = null
      set(value) {
        field = value


        value?.also {
          titleEditText.text = value.pickItem.title

          favIcon.setOnClickListener {
            doTheToggleStuff(value.pickItem)
          }
        }


        // Long-press dragging is disabled, so a touch down on this icon is the only way a drag
        // starts. getMovementFlags then decides whether the row can move.
        cellIcon.setOnTouchListener(object : View.OnTouchListener {
          override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_DOWN) {
              itemTouchHelper.startDrag(this@PickItemViewHolder)
              return true
            }
            return false
          }
        })

        updateFavoriteIcon()
      }

    fun updateFavoriteIcon() {
      // With no item bound, contains(null) is false and the outlined icon is shown.
      val isFavorite = favoritesList.contains(pickItemFlexibleItem?.pickItem)
      if (isFavorite) {
        favIcon.setImageResource(R.drawable.ic_favorite_24px)
      } else {
        favIcon.setImageResource(R.drawable.ic_favorite_border_24px)
      }
    }

    /**
     * Moves the single row instead of reloading everything. For a new favorite, the target is its
     * datasource index + 1 for the header. Example: favorites [A, B] and datasource [A, B, C] put
     * B at position 2.
     */
    private fun doTheToggleStuff(currPickItem: PickItem) {
      toggleFavorite(currPickItem)

      updateFavoriteIcon()

      val isNowFavoriteField = favoritesList.contains(currPickItem)

      // find new spot datasource
      if (isNowFavoriteField) {
        updateDatasource()
        val newLocationInDatasource = datasource.indexOf(currPickItem)
        val clearFlexibleItem = pickItemFlexibleItem
        val itemPosition = flexibleAdapter.getGlobalPositionOf(clearFlexibleItem)
        val newLocationInAdapter = newLocationInDatasource + 1
        flexibleAdapter.moveItem(itemPosition, newLocationInAdapter)
      } else {
        updateDatasource()
        val newLocationInDatasource = datasource.indexOf(currPickItem)
        val localNewIndex = newLocationInDatasource - favoritesList.size
        val clearFlexibleItem = pickItemFlexibleItem
        val itemPosition = flexibleAdapter.getGlobalPositionOf(clearFlexibleItem)
        // This reduces to datasource index + 2, one for each header. Example: B is unfavorited
        // with favorites [A] and datasource [A, B, C]: localNewIndex is 0, so B moves to 1 + 2 + 0
        // = 3, giving [H, A, H, B, C].
        val newLocationInAdapter = favoritesList.size + 2 + localNewIndex
        flexibleAdapter.moveItem(itemPosition, newLocationInAdapter)
      }

    }

    /**
     * The row tap either toggles the favorite or reports the selection, depending on
     * selectionAddsToFavorites.
     */
    override fun onClick(view: View?) {
      super.onClick(view)

      if (selectionAddsToFavorites) {
        pickItemFlexibleItem?.also { pickItem ->
          doTheToggleStuff(pickItem.pickItem)
        }
      } else {
        didSelectItem(pickItemFlexibleItem?.pickItem)
      }

    }

  }

  /**
   * Identity equality keeps each wrapper distinct, so getGlobalPositionOf finds the exact wrapper
   * bound to a holder.
   */
  inner class PickItemFlexibleItem(val pickItem: PickItem) : AbstractFlexibleItem<PickItemViewHolder>() {

    override fun equals(other: Any?): Boolean {
      return this === other
    }

    override fun getLayoutRes(): Int {
      return R.layout.select_edit_field_cell
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): PickItemViewHolder {
      return PickItemViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: PickItemViewHolder,
                                position: Int, payloads: List<Any>) {
      holder.pickItemFlexibleItem = this

      holder.itemView.isActivated = false
      holder.selectionIcon.setImageResource(R.drawable.ic_radio_button_unchecked_24px)
      holder.selectionIcon.visibility = View.VISIBLE
      holder.selectionIcon.visibility = View.GONE

      // The drag handle stays visible only for favorites while no search text is entered, so
      // reordering is offered only on the unfiltered list. INVISIBLE keeps the row layout aligned.
      holder.cellIcon.setImageResource(overrideLeftIconImageResource)
      holder.cellIcon.visibility = View.VISIBLE

      if (favoritesList.contains(pickItem) && currentNormalizedSortString.isEmpty()) {
        holder.cellIcon.visibility = View.VISIBLE
      } else {
        holder.cellIcon.visibility = View.INVISIBLE
      }
    }

    /**
     * Every pick row reports the same view type, so their holders are interchangeable.
     */
    override fun getItemViewType(): Int {
      return 7
    }
  }

  /**
   * Section title row; it is never draggable because its positions fall outside the favorites
   * range.
   */
  inner class HeaderItem(val title: String) : AbstractFlexibleItem<HeaderViewHolder>() {

    override fun equals(other: Any?): Boolean {
      return this === other
    }

    override fun getLayoutRes(): Int {
      return R.layout.view_edit_multiple_field_picker_header
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): HeaderViewHolder {
      return HeaderViewHolder(view, adapter)
    }

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?, holder: HeaderViewHolder?, position: Int, payloads: List<Any>?) {
      holder?.textView?.text = title
    }
  }

  inner class HeaderViewHolder(view: View,
                               adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter, false) {
    val textView: TextView

    init {
      // The header layout's root view must be a TextView, or this cast throws.
      textView = view as TextView
    }
  }

  private lateinit var itemTouchHelper: ItemTouchHelper

  private val itemTouchHelperCallback = object : ItemTouchHelper.Callback() {

    // Positions 1 through favoritesList.size are favorite rows. Example: with 3 favorites, rows
    // 1-3 can move up or down, while headers 0 and 4 and every other row get no directions.
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
      val adapterPos = viewHolder.adapterPosition
      if (adapterPos > 0 && adapterPos <= favoritesList.size) {
        return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP or ItemTouchHelper.DOWN)
      }
      return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, 0)
    }

    override fun onMove(recyclerView: RecyclerView,
                        source: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder): Boolean {
      val fromPosition = source.adapterPosition
      val toPosition = target.adapterPosition
      // Both ends must lie within the favorites range. Adapter position minus 1 gives the list
      // index: dragging row 1 onto row 2 swaps favoritesList[0] and [1]. The new order is saved on
      // every step.
      if (fromPosition > 0 && fromPosition <= favoritesList.size && toPosition > 0 && toPosition <= favoritesList.size) {
        Collections.swap(favoritesList, fromPosition - 1, toPosition - 1) // NOTE: minus 1 as accounts for header.
        updateDatasource()
        flexibleAdapter.moveItem(fromPosition, toPosition)
        saveFavorites(favoritesList)
        return true
      }
      return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    // Disabled so that only the drag-handle touch starts a drag.
    override fun isLongPressDragEnabled(): Boolean {
      return false
    }
  }

  /**
   * The drag-handle image set on each pick row's left icon.
   */
  val overrideLeftIconImageResource: Int = R.drawable.ic_drag_indicator_24
}
