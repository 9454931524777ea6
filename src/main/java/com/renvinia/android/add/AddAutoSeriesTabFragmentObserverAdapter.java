/*
 * Wraps a Kotlin Function1 as a LiveData Observer and forwards each onChanged value to the
 * function. Equality and hash code go by the wrapped function, so two adapters built from the same
 * function count as equal.
 */
package com.renvinia.android.add;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class AddAutoSeriesTabFragmentObserverAdapter implements Observer, FunctionAdapter {
    private final Function1 function;

    public AddAutoSeriesTabFragmentObserverAdapter(Function1 function1) {
        this.function = function1;
    }

    @Override // kotlin.jvm.internal.FunctionAdapter
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    /**
     * Only an object that is both an Observer and a FunctionAdapter can be equal to this one, and
     * it is compared by its delegate.
     */
    public final boolean equals(Object other) {
        if ((other instanceof Observer) && (other instanceof FunctionAdapter)) {
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
        }
        return false;
    }

    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
