package com.renvinia.android.search

import android.content.Context
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.util.Prefs

/**
 * The parameters every request starts from: context, licence helper and prefs. It asks for
 * nothing itself: its query carries the meta section only, and its answer no results.
 */
class CoreSearchParametersBase(
    context: Context,
    iapHelper: IapHelper,
    prefs: Prefs
) : CoreSearchParameters(context, iapHelper, prefs) {

    /**
     * Empty action and revision 0. The kinds built on it replace both.
     */
    override val action: String
        get() = ""

    override val revision: Int
        get() = 0
}
