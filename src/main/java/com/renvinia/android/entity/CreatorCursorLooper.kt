/*
 * Turns each cursor row into a CreatorRole and appends it to the caller's list, reading columns by
 * position: name, alias, identifier, role enum name and sort order.
 */
package com.renvinia.android.entity

import android.text.TextUtils

import com.renvinia.android.CreatorRole
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.enums.Role

import java.util.Objects

class CreatorCursorLooper(
    private val creatorRoles: MutableList<CreatorRole>
) : DatabaseHelper.CursorLooper {
    override fun iterate(position: Int, cursor: DatabaseHelper.WrappedCursor) {
        val name = cursor.getString(0)
        val alias = cursor.getString(1)
        val identifier = cursor.getInt(2)
        val creatorTypeName = cursor.getString(3)
        val sortOrder = cursor.getInt(4)
        // Rows with a null or empty name are skipped, so requireNonNull below cannot throw.
        if (TextUtils.isEmpty(name)) return
        creatorRoles.add(CreatorRole(Objects.requireNonNull(name), alias, identifier, Role.roleForEnumName(creatorTypeName), sortOrder))
    }
}
