/*
 * Tells the character list's ItemTouchHelper which rows may be dragged, and applies each drag step
 * to the shared characters list. Only character rows move, up or down only, with no swipe, and the
 * dragged row is raised while held.
 */
package com.renvinia.android.edit

import android.graphics.Canvas
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import java.util.Collections

class EditMultipleCharactersItemTouchHelperCallback(
  private val characters: EditMultipleFragmentComic.EditMultipleCharacters
) : ItemTouchHelper.Callback() {

  /**
   * Returning 0 for the add row means it can never be picked up. Character rows allow up and down
   * drag only, so onSwiped is never needed.
   */
  override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
    if (viewHolder !is EditMultipleFragmentComic.EditMultipleCharacters.EditCharacterViewHolder) {
      return 0
    }
    return makeFlag(
      ItemTouchHelper.ACTION_STATE_DRAG,
      ItemTouchHelper.DOWN or ItemTouchHelper.UP
    )
  }

  override fun onMove(
    recyclerView: RecyclerView,
    viewHolder: RecyclerView.ViewHolder,
    viewHolder2: RecyclerView.ViewHolder
  ): Boolean {
    // Refusing the add row as a target keeps it last. The backing list is swapped first, and then
    // the adapter is told of the move.
    if (viewHolder2 !is EditMultipleFragmentComic.EditMultipleCharacters.EditCharacterViewHolder) {
      return false
    }
    Collections.swap(characters.characters, viewHolder.adapterPosition, viewHolder2.adapterPosition)
    val adapter = recyclerView.adapter
    adapter?.notifyItemMoved(viewHolder.adapterPosition, viewHolder2.adapterPosition)
    return true
  }

  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}

  override fun onChildDraw(
    canvas: Canvas,
    recyclerView: RecyclerView,
    viewHolder: RecyclerView.ViewHolder,
    dX: Float,
    dY: Float,
    actionState: Int,
    isCurrentlyActive: Boolean
  ) {
    super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    val itemView = viewHolder.itemView
    // Elevation is raised while the user holds the row and reset to 0 on release, so the row lifts
    // above its neighbours only during the drag.
    if (isCurrentlyActive) {
      ViewCompat.setElevation(itemView, CLZUtils.convertPixelsToDp(8.0f))
    } else {
      ViewCompat.setElevation(itemView, 0.0f)
    }
  }
}
