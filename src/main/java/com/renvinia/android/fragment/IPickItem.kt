package com.renvinia.android.fragment

/**
 * An item that a picker list shows by its title and tells apart by its identifier.
 */
interface IPickItem {
    /**
     * Shown as the row text in ManagePickListRootFragment.
     */
    val title: String
    val identifier: String
}
