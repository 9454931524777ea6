/*
 * Feeds a RecyclerView with one row per credit in the shared creators list, showing each credit's
 * display name, plus a trailing row for adding a credit. Deletions made here, and drags started
 * from the handle and passed to the creator object's itemTouchHelper, act on that same list.
 */
package com.renvinia.android.edit

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.android.CreatorRole
import com.renvinia.javamobile.android.comics.R
import java.util.Objects

class EditMultipleCreatorEditAdapter(
  private val creator: EditMultipleFragmentComic.EditMultipleCreator
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * With 2 credits, positions 0 and 1 are credit rows and position 2 is the add row.
   */
  override fun getItemViewType(position: Int): Int {
    val viewType = creator.creators.size
    return if (position < viewType) {
      creator.VIEWTYPE_EDIT_CREDIT
    } else {
      creator.VIEWTYPE_ADD_CREDIT
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val creditHolder =
      holder as? EditMultipleFragmentComic.EditMultipleCreator.EditCreditViewHolder ?: return
    val creator = creator.creators[position]
    creditHolder.nameTextView!!.text = creator.getDisplayName()
    creditHolder.dragHandleImageView.setOnTouchListener { v: View?, event: MotionEvent ->
      startDragOnTouch(
        this.creator,
        creditHolder,
        v!!,
        event
      )
    }
    creditHolder.deleteImageButton.setOnClickListener { view: View -> deleteCreator(this.creator, creator, this@EditMultipleCreatorEditAdapter, view) }
  }

  // One extra row at the end for the "add credit" cell
  override fun getItemCount(): Int {
    return creator.creators.size + 1
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val viewHolder: RecyclerView.ViewHolder
    viewHolder = if (viewType == creator.VIEWTYPE_EDIT_CREDIT) {
      val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.fragment_edit_multiple_creator_cell, parent, false)
      creator.EditCreditViewHolder(Objects.requireNonNull(view))
    } else {
      val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.fragment_edit_add_credit_cell, parent, false)
      creator.AddCreditViewHolder(Objects.requireNonNull(view))
    }
    return viewHolder
  }

  companion object {
    /**
     * Calling startDrag on ACTION_DOWN begins the drag as soon as the handle is touched. Returning
     * true consumes every event on the handle, including those that follow the down event.
     */
    private fun startDragOnTouch(
      creator: EditMultipleFragmentComic.EditMultipleCreator,
      viewHolder: EditMultipleFragmentComic.EditMultipleCreator.EditCreditViewHolder,
      view: View,
      event: MotionEvent
    ): Boolean {
      if (event.action == MotionEvent.ACTION_DOWN) {
        creator.itemTouchHelper.startDrag(viewHolder)
      }
      return true
    }

    private fun deleteCreator(
      creator: EditMultipleFragmentComic.EditMultipleCreator,
      role: CreatorRole,
      adapter: EditMultipleCreatorEditAdapter,
      view: View
    ) {
      // The credit is found by equality at click time, since positions may have shifted since
      // binding. Unlike the character list, the background is updated even when the credit is no
      // longer present.
      val index = creator.creators.indexOf(role)
      if (index >= 0) {
        creator.creators.removeAt(index)
        adapter.notifyItemRemoved(index)
      }
      creator.updateBackground()
    }
  }
}
