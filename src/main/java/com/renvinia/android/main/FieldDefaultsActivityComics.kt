/*
 * Comics variant of the field-defaults screen, supplying FieldDefaultsFragmentComics as its
 * fragment.
 */
package com.renvinia.android.main

class FieldDefaultsActivityComics : FieldDefaultsActivity() {

    override fun getFieldDefaultsFragment(): FieldDefaultsFragment {
        return FieldDefaultsFragmentComics()
    }
}
