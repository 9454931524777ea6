/*
 * A settings activity for comics that only chooses CLZPreferenceFragmentComics as its preference
 * fragment.
 */
package com.renvinia.android.activity

import com.renvinia.android.fragment.CLZPreferenceFragment
import com.renvinia.android.fragment.CLZPreferenceFragmentComics

class CLZPreferenceActivityComics : CLZPreferenceActivity() {

    override fun getNewPreferenceFragment(): CLZPreferenceFragment {
        return CLZPreferenceFragmentComics()
    }

}
