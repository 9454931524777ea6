/*
 * Copies cursor rows into the list given at construction: each row's column 0 becomes the id and
 * columns 1–3 become strings, with null strings stored as empty ones.
 */
package com.renvinia.android.database

class ComicValsLooper(private val comicVals: MutableList<DatabaseHelperComics.ComicVals>) :
    DatabaseHelper.CursorLooper {
    override fun iterate(n: Int, wrappedCursor: DatabaseHelper.WrappedCursor) {
        val comicVals: MutableList<DatabaseHelperComics.ComicVals> = this.comicVals
        val id: Int = wrappedCursor.getInt(0)
        val string = wrappedCursor.getString(1) ?: ""
        val string2 = wrappedCursor.getString(2) ?: ""
        val string3 = wrappedCursor.getString(3) ?: ""
        comicVals.add(DatabaseHelperComics.ComicVals(id, string, string2, string3))
    }
}
