/*
 * Limits dragging in the credit list to credit rows moving up or down. Each drag step is applied
 * to the shared creators list only when the dragged credit and the target credit share a role. The
 * dragged row is lifted while held.
 */
package com.renvinia.android.edit

import android.graphics.Canvas
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import java.util.Collections

class EditMultipleCreatorItemTouchHelperCallback(
  private val creator: EditMultipleFragmentComic.EditMultipleCreator
) : ItemTouchHelper.Callback() {

  /**
   * The add-credit row gets no flags, so it can be neither dragged nor swiped.
   */
  override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
    if (viewHolder !is EditMultipleFragmentComic.EditMultipleCreator.EditCreditViewHolder) {
      return 0
    }
    return makeFlag(
      ItemTouchHelper.ACTION_STATE_DRAG,
      ItemTouchHelper.DOWN or ItemTouchHelper.UP
    )
  }

  override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, viewHolder2: RecyclerView.ViewHolder): Boolean {
    // Declining the add row as a target keeps it at the end of the list.
    if (viewHolder2 !is EditMultipleFragmentComic.EditMultipleCreator.EditCreditViewHolder) {
      return false
    }
    // Credits may only be reordered within the same role
    if (creator.creators[viewHolder.adapterPosition].role == creator.creators[viewHolder2.adapterPosition].role) {
      Collections.swap(creator.creators, viewHolder.adapterPosition, viewHolder2.adapterPosition)
      val adapter = recyclerView.adapter
      adapter?.notifyItemMoved(viewHolder.adapterPosition, viewHolder2.adapterPosition)
      return true
    }
    // On a role mismatch, both the list and the adapter are left unchanged.
    return false
  }

  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}
  override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
    super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    val itemView = viewHolder.itemView
    // Elevation follows isCurrentlyActive: it is raised while the row is held and set to 0 once
    // released.
    if (isCurrentlyActive) {
      ViewCompat.setElevation(itemView, CLZUtils.convertPixelsToDp(8.0f))
    } else {
      ViewCompat.setElevation(itemView, 0.0f)
    }
  }
}
