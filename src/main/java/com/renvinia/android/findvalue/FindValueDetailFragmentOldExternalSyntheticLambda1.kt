/*
 * Turns a FindValueDetailFragmentOld and an integer id into a View.OnClickListener. Each click
 * passes the fragment and the clicked view to one of six static handlers, chosen by the id, so one
 * class can stand in for several different listeners.
 */
package com.renvinia.android.findvalue

import android.view.View

class FindValueDetailFragmentOldExternalSyntheticLambda1(
    @JvmField val `f$0`: FindValueDetailFragmentOld,
    @JvmField val `$r8$classId`: Int
) : View.OnClickListener {

    // The class id selects which click handler of the fragment runs.
    override fun onClick(view: View) {
        // Ids 0 through 4 each map to their own handler. Every other value, including negatives,
        // falls through to the else handler rather than failing.
        when (`$r8$classId`) {
            0 -> FindValueDetailFragmentOld.`$r8$lambda$u_ml1rXQy5Vl_2wAyq643_v_7ag`(`f$0`, view)
            1 -> FindValueDetailFragmentOld.`$r8$lambda$bk_bP0sTgI88FMN0Tx_wDAjIh0g`(`f$0`, view)
            2 -> FindValueDetailFragmentOld.`$r8$lambda$97zUOAXHzKB3N5WISp1F_kVq3h4`(`f$0`, view)
            3 -> FindValueDetailFragmentOld.`$r8$lambda$aPyT2YhtWdB9dxTcrR1lxaXzhAY`(`f$0`, view)
            4 -> FindValueDetailFragmentOld.`$r8$lambda$y111Lju4LKiDZae9kw6WMe8IJrg`(`f$0`, view)
            else -> FindValueDetailFragmentOld.`$r8$lambda$tiyU0oqM_de4PFl47ZmuGXvmGUo`(`f$0`, view)
        }
    }
}
