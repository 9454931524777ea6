/*
 * Acts as a no-argument function that hands its stored fragment to one of IapFragment's static
 * value providers, picked by a numeric id. The id is fixed when the object is built, so every
 * invoke on the same instance calls the same provider. The dispatch does no caching, so each call
 * runs the provider again.
 */
package com.renvinia.android.iap

// Returns the value of the IapFragment provider selected by classId.
class IapFragmentExternalSyntheticLambda12(
    val fragment: IapFragment,
    val classId: Int
) : Function0<Any?> {
    /**
     * The result is typed Any?, so a caller that needs a specific type has to cast it; the real
     * type depends on the provider chosen.
     */
    override fun invoke(): Any? {
        // Ids from 0 to 26 map one to one, and any other value, negatives included, goes to
        // valueLambda27.
        return when (classId) {
            0 -> IapFragment.valueLambda0(fragment)
            1 -> IapFragment.valueLambda1(fragment)
            2 -> IapFragment.valueLambda2(fragment)
            3 -> IapFragment.valueLambda3(fragment)
            4 -> IapFragment.valueLambda4(fragment)
            5 -> IapFragment.valueLambda5(fragment)
            6 -> IapFragment.valueLambda6(fragment)
            7 -> IapFragment.valueLambda7(fragment)
            8 -> IapFragment.valueLambda8(fragment)
            9 -> IapFragment.valueLambda9(fragment)
            10 -> IapFragment.valueLambda10(fragment)
            11 -> IapFragment.valueLambda11(fragment)
            12 -> IapFragment.valueLambda12(fragment)
            13 -> IapFragment.valueLambda13(fragment)
            14 -> IapFragment.valueLambda14(fragment)
            15 -> IapFragment.valueLambda15(fragment)
            16 -> IapFragment.valueLambda16(fragment)
            17 -> IapFragment.valueLambda17(fragment)
            18 -> IapFragment.valueLambda18(fragment)
            19 -> IapFragment.valueLambda19(fragment)
            20 -> IapFragment.valueLambda20(fragment)
            21 -> IapFragment.valueLambda21(fragment)
            22 -> IapFragment.valueLambda22(fragment)
            23 -> IapFragment.valueLambda23(fragment)
            24 -> IapFragment.valueLambda24(fragment)
            25 -> IapFragment.valueLambda25(fragment)
            26 -> IapFragment.valueLambda26(fragment)
            else -> IapFragment.valueLambda27(fragment)
        }
    }
}
