/*
 * Turns each cursor row into an EditCharacter and appends it to the caller's list, reading columns
 * by position: text, alias, integer identifier, then description.
 */
package com.renvinia.android.entity

import com.renvinia.android.EditCharacter
import com.renvinia.android.database.DatabaseHelper

class CharacterCursorLooper(
    private val newCharacters: MutableList<EditCharacter>
) : DatabaseHelper.CursorLooper {
    override fun iterate(position: Int, cursor: DatabaseHelper.WrappedCursor) {
        val characterText = cursor.getString(0)
        val alias = cursor.getString(1)
        val identifier = cursor.getInt(2)
        val description = cursor.getString(3)
        newCharacters.add(EditCharacter(characterText, alias, identifier, description))
    }
}
