/*
 * A no-argument function returning one of four fragment supplier results, chosen by a fixed id;
 * ids outside 0–2 use the fourth.
 */
package com.renvinia.android.add.byimage

class TakePictureFragmentSupplier(
    private val fragment: TakePictureFragment,
    classId: Int
) : () -> Any? {

    private val classId: Int = classId

    override fun invoke(): Any? {
        when (classId) {
            0 -> return fragment.onSupplier0()
            1 -> return fragment.onSupplier1()
            2 -> return fragment.onSupplier2()
            else -> return fragment.onSupplier3()
        }
    }
}
