/*
 * Feeds a RecyclerView with one editable row per entry in the shared characters list, plus a
 * trailing row for adding a character. The adapter and the holders it creates read and change the
 * same list owned by EditMultipleCharacters. Deletions made here, and drags started here and
 * handed to that object's itemTouchHelper, both act on that list. The row kind is chosen by
 * position alone, and binding skips the add row.
 */
package com.renvinia.android.edit

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.android.EditCharacter
import com.renvinia.javamobile.android.comics.R
import java.util.Objects

class EditMultipleCharactersEditAdapter(
  private val characters: EditMultipleFragmentComic.EditMultipleCharacters
) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Positions below the list size are character rows and the rest is the add row. For example,
   * with 3 characters, positions 0 to 2 get VIEWTYPE_EDIT_CHARACTER and position 3 gets
   * VIEWTYPE_ADD_CHARACTER.
   */
  override fun getItemViewType(position: Int): Int {
    val viewType = characters.characters.size
    return if (position < viewType) {
      characters.VIEWTYPE_EDIT_CHARACTER
    } else {
      characters.VIEWTYPE_ADD_CHARACTER
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The add row's holder fails this cast, so the method returns before indexing the list, which
    // has no entry at that position.
    val characterHolder = holder as? EditMultipleFragmentComic.EditMultipleCharacters.EditCharacterViewHolder ?: return
    val character = characters.characters[position]
    // A non-empty name is shown with the real name beneath it, and the real name is hidden when
    // null or empty. Otherwise the real name takes the name slot and the second line is hidden.
    if (character.name != null && character.name!!.isNotEmpty()) {
      characterHolder.nameTextView!!.text = character.name
      characterHolder.realNameTextView!!.text = character.realName
      if (character.realName == null || character.realName!!.isEmpty()) {
        characterHolder.realNameTextView!!.visibility = View.GONE
      } else {
        characterHolder.realNameTextView!!.visibility = View.VISIBLE
      }
    } else {
      characterHolder.nameTextView!!.text = character.realName
      characterHolder.realNameTextView!!.visibility = View.GONE
    }
    // Listeners are set again on every bind because a recycled holder would otherwise keep the
    // listeners of an earlier character.
    characterHolder.deleteImageButton.setOnClickListener {
      deleteCharacter(characters, character, this@EditMultipleCharactersEditAdapter, it)
    }
    characterHolder.dragHandleImageView.setOnTouchListener { v: View?, event: MotionEvent ->
      startDragOnTouch(
        characters,
        characterHolder,
        v!!,
        event
      )
    }
  }

  // One extra row at the end for the "add character" cell
  override fun getItemCount(): Int {
    return characters.characters.size + 1
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val viewHolder: RecyclerView.ViewHolder
    viewHolder = if (viewType == characters.VIEWTYPE_EDIT_CHARACTER) {
      val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.fragment_edit_character_cell, parent, false)
      characters.EditCharacterViewHolder(Objects.requireNonNull(view))
    } else {
      val view = LayoutInflater.from(parent.context)
        .inflate(R.layout.fragment_edit_add_character_cell, parent, false)
      characters.AddCharacterViewHolder(Objects.requireNonNull(view))
    }
    return viewHolder
  }

  companion object {

    private fun deleteCharacter(
      characters: EditMultipleFragmentComic.EditMultipleCharacters,
      character: EditCharacter,
      adapter: EditMultipleCharactersEditAdapter,
      view: View
    ) {
      // The index is looked up at click time rather than taken from the bound position, because
      // removals and drags shift positions after binding. A result of -1 means the entry is
      // already gone, and nothing changes.
      val index = characters.characters.indexOf(character)
      if (index >= 0) {
        characters.characters.removeAt(index)
        adapter.notifyItemRemoved(index)
        characters.updateBackground()
      }
    }

    private fun startDragOnTouch(
      characters: EditMultipleFragmentComic.EditMultipleCharacters,
      viewHolder: EditMultipleFragmentComic.EditMultipleCharacters.EditCharacterViewHolder,
      view: View,
      event: MotionEvent
    ): Boolean {
      if (event.action == MotionEvent.ACTION_DOWN) {
        characters.itemTouchHelper.startDrag(viewHolder)
      }
      return true
    }
  }
}
