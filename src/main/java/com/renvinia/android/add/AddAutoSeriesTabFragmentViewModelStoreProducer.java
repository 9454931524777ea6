/*
 * Returns the ViewModelStore of the activity hosting the given fragment, so ViewModels kept in it
 * outlive the fragment itself.
 */
package com.renvinia.android.add;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/* Supplies the hosting activity's ViewModelStore. */
public final class AddAutoSeriesTabFragmentViewModelStoreProducer extends Lambda implements Function0<ViewModelStore> {
    final Fragment fragment;

    public AddAutoSeriesTabFragmentViewModelStoreProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ViewModelStore invoke() {
        // The activity is looked up on each call, and this throws IllegalStateException if the
        // fragment is detached.
        return this.fragment.requireActivity().getViewModelStore();
    }
}
