/*
 * Returns the default ViewModelProvider.Factory of the activity hosting the given fragment. The
 * factory is read on each invoke rather than stored.
 */
package com.renvinia.android.add;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/* Supplies the hosting activity's default ViewModel factory. */
public final class AddAutoSeriesTabFragmentViewModelFactoryProducer extends Lambda implements Function0<ViewModelProvider.Factory> {
    final Fragment fragment;

    public AddAutoSeriesTabFragmentViewModelFactoryProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final ViewModelProvider.Factory invoke() {
        // requireActivity throws IllegalStateException when the fragment is not attached to an
        // activity.
        return this.fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
