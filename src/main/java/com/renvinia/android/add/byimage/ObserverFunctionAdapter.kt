/*
 * Wraps a lambda as a LiveData Observer whose equality and hash come from the wrapped function, so
 * two adapters around the same lambda count as equal.
 */
package com.renvinia.android.add.byimage

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ObserverFunctionAdapter(
    function: (Any?) -> Unit,
) : FunctionAdapter, Observer<Any?> {

    override val functionDelegate = function

    override fun onChanged(value: Any?) {
        functionDelegate(value)
    }

    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            // Any other Observer that is also a FunctionAdapter compares equal when both wrap the
            // same function object.
            functionDelegate == other.functionDelegate
        } else {
            false
        }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
