/*
 * Represents a named folder entry that collects integer collectible IDs and derives normalized
 * names for searching, sorting and section headers. The normalized display and sort names are
 * computed on first read and cached in the private fields. The section letters are then built
 * lazily from those names. The companion filters lists by a normalized search string and orders
 * them with an alphanumeric comparator on the normalized sort name. A dummy subclass reports no
 * collectible as contained.
 */
package com.renvinia.android.folder

import android.text.TextUtils
import com.renvinia.AlphaNumComparator
import com.renvinia.CLZStringUtils
import com.renvinia.android.database.Database
import com.google.inject.Inject
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList
import java.util.Locale

/**
 * This is an item in a folder.
 */
open class FolderItem internal constructor(val displayName: String?, val sortTitle: String?, private var mNormalizedDisplayName: String?, private var mNormalizedSortName: String?) {

    @Inject
    protected lateinit var mDatabase: Database

    open var collectibleIds: TIntList = TIntArrayList()

    constructor(displayName: String?, sortTitle: String?) : this(displayName, sortTitle, null, null)

    /**
     * The stub replaces a null display name or sort title with an empty string.
     */
    val stub: FolderItemStub
        get() = FolderItemStub(displayName ?: "", sortTitle ?: "")

    fun addCollectible(collectibleId: Int) {
        val list = collectibleIds as TIntArrayList
        list.add(collectibleId)
    }

    fun numberOfCollectibles(): Int {
        val list = collectibleIds as TIntArrayList
        return list.size()
    }

    open fun containsCollectible(collectibleId: Int): Boolean {
        val list = collectibleIds as TIntArrayList
        return list.contains(collectibleId)
    }

    val normalizedDisplayName: String
        get() {
            // Null means not yet computed; once set, the value is reused. An empty or null display
            // name yields an empty string.
            if (mNormalizedDisplayName == null) {
                mNormalizedDisplayName = if (!TextUtils.isEmpty(displayName)) {
                    CLZStringUtils.normalizeForSearchingAndSortingNotNull(displayName)
                } else {
                    ""
                }
            }
            return mNormalizedDisplayName!!
        }

    val normalizedSortName: String
        get() {
            if (mNormalizedSortName == null) {
                // Falls back from the sort title to the display name, so an item with only a
                // display name still sorts by it; if both are empty, the result is an empty
                // string.
                mNormalizedSortName = when {
                    !TextUtils.isEmpty(sortTitle) -> CLZStringUtils.normalizeForSearchingAndSortingNotNull(sortTitle)
                    !TextUtils.isEmpty(displayName) -> CLZStringUtils.normalizeForSearchingAndSortingNotNull(displayName)
                    else -> ""
                }
            }
            return mNormalizedSortName!!
        }

    /**
     * The section key is the first character of the normalized name, upper-cased with the root
     * locale. For example, a normalized name "apple" gives "A", and an empty name gives an empty
     * section.
     */
    val displayNameSection: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        if (normalizedDisplayName.isNotEmpty()) {
            normalizedDisplayName.substring(0, 1).toUpperCase(Locale.ROOT)
        } else {
            ""
        }
    }

    val sortNameSection: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        if (normalizedSortName.isNotEmpty()) {
            normalizedSortName.substring(0, 1).toUpperCase(Locale.ROOT)
        } else {
            ""
        }
    }

    companion object {
        fun filteredFolderItems(input: List<FolderItem>, searchString: String, useForSort: Boolean): List<FolderItem> {
            val filter = CLZStringUtils.normalizeForSearchingNotNull(searchString)
            // An empty normalized filter returns the input list itself, unfiltered.
            return if (filter.isNotEmpty()) {
                if (useForSort) {
                    // Matches when the filter appears anywhere in the normalized name, not just at
                    // its start.
                    input.filter { it.normalizedSortName.contains(filter) }
                } else {
                    input.filter { it.normalizedDisplayName.contains(filter) }
                }
            } else {
                input
            }
        }

        // Compares the normalized sort names, computing them on first use.
        fun comparatorForDirection(ascending: Boolean): Comparator<FolderItem> {
            val aComparator = AlphaNumComparator()
            return if (ascending) {
                Comparator { o1, o2 -> aComparator.compare(o1.normalizedSortName, o2.normalizedSortName) }
            } else {
                // Descending order swaps the operands rather than negating the comparison result.
                Comparator { o1, o2 -> aComparator.compare(o2.normalizedSortName, o1.normalizedSortName) }
            }
        }

        fun getDummyFolderItemWithName(name: String): FolderItem = DummyFolderItem(name, name)
    }

    class DummyFolderItem internal constructor(displayName: String, sortTitle: String) : FolderItem(displayName, sortTitle) {

        /**
         * Dummy items never report a collectible, even though addCollectible still appends IDs to
         * their list.
         */
        override fun containsCollectible(collectibleId: Int): Boolean = false
    }
}
