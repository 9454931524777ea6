package com.renvinia.android.fragment

import android.view.View

// Shared click listener; classId selects which fragment callback handles the click.
internal class CloudSyncClickListener(private val fragment: CloudSyncFragment, private val classId: Int) : View.OnClickListener {
    /**
     * Any classId other than 0 goes to onSecondClick, so an unknown id still gets handled.
     */
    override fun onClick(v: View?) {
        when (classId) {
            0 -> CloudSyncFragment.onFirstClick(fragment, v)
            else -> CloudSyncFragment.onSecondClick(fragment, v)
        }
    }
}
