/*
 * Routes clicks to one of two fragment actions by a fixed id: 0 selects the first, any other value
 * the second.
 */
package com.renvinia.android.add.byimage

import android.view.View

class TakePictureFragmentClickListener(
    private val fragment: TakePictureFragment,
    classId: Int
) : View.OnClickListener {

    private val classId: Int = classId

    override fun onClick(view: View) {
        when (classId) {
            0 -> fragment.onClickAction0(view)
            else -> fragment.onClickAction1(view)
        }
    }
}
