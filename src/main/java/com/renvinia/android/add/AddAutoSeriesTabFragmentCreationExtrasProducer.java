/*
 * Produces the CreationExtras used when a ViewModel is created for a fragment. invoke first asks
 * the optional extras producer. Only when that producer is null or returns null does it fall back
 * to the default creation extras of the hosting activity.
 */
package com.renvinia.android.add;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/* Uses the given extras producer if it yields extras, else the activity's default creation extras. */
public final class AddAutoSeriesTabFragmentCreationExtrasProducer extends Lambda implements Function0<CreationExtras> {
    final Function0 extrasProducer;
    final Fragment fragment;

    public AddAutoSeriesTabFragmentCreationExtrasProducer(Function0 function0, Fragment fragment) {
        super(0);
        this.extrasProducer = function0;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final CreationExtras invoke() {
        CreationExtras creationExtras;
        Function0 function0 = this.extrasProducer;
        if (function0 != null && (creationExtras = (CreationExtras) function0.invoke()) != null) {
            return creationExtras;
        }
        // requireActivity throws IllegalStateException if the fragment is not attached, so invoke
        // has to run while it is attached.
        return this.fragment.requireActivity().getDefaultViewModelCreationExtras();
    }
}
