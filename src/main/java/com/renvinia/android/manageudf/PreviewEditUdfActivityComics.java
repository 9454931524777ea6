/*
 * Supplies a fresh EditUdfFragmentComics for each call to getNewEditUdfFragment.
 */
package com.renvinia.android.manageudf;

import com.renvinia.android.edit.EditUdfFragmentComics;

import org.jetbrains.annotations.NotNull;

public final class PreviewEditUdfActivityComics extends PreviewEditUdfActivity {

    @NotNull
    @Override
    public com.renvinia.android.edit.EditUdfFragment getNewEditUdfFragment() {
        return new EditUdfFragmentComics();
    }
}
