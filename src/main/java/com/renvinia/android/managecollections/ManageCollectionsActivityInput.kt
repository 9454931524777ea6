package com.renvinia.android.managecollections

/**
 * Input parameter for ManageCollectionsActivity
 */
data class ManageCollectionsActivityInput(
    val manageCollectionsClass: Class<out ManageCollectionsActivity>
)
