/*
 * Supplies UdfActivityComics as the activity class its shared picker base returns.
 */
package com.renvinia.android.manageudf;

public final class NewUdfDefinitionPickerActivityComics extends NewUdfDefinitionPickerActivity {

    @Override
    public Class<UdfActivityComics> getUdfActivityClass() {
        return UdfActivityComics.class;
    }
}
