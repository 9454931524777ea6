/*
 * Provides the base for fragments that edit a UDF definition. setArguments puts the definition in
 * the arguments as Serializable. On first creation, onCreate copies it into a view model whose
 * property is stored in SavedStateHandle under the property name, so it survives recreation.
 * Subclasses override the apply and error-message hooks.
 */
package com.renvinia.android.manageudf

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.renvinia.android.entity.UdfDefinitionBase
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Backs a property with the saved state handle, keyed by the property name. */
private inline fun <T> SavedStateHandle.delegate(defaultValue: T): ReadWriteProperty<Any, T> =
    object : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            // A missing key or stored null yields defaultValue.
            return get<T>(property.name) ?: defaultValue
        }

        // SavedStateHandle rejects values of types it cannot save in a Bundle.
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            set(property.name, value)
        }
    }

abstract class EditUdfFragment : Fragment() {

    open val viewModel: BaseViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the view model already holds the definition from saved state, so the
        // arguments are read only once.
        if (savedInstanceState == null) {
            val udfDefinition = arguments?.getSerializable(INTENT_EXTRA_UDF_DEFINITION) as? UdfDefinitionBase

            if (udfDefinition != null) {
                viewModel.udfDefinition = udfDefinition
            } else {
                // Throws IllegalStateException when setArguments was not called before creation.
                error("udfDefinition not set")
            }
        }
    }

    /**
     * Returns true when base was modified; by default nothing changes.
     */
    open fun applyChangesToUdfDefinition(base: UdfDefinitionBase): Boolean {
        return false
    }

    /**
     * Returns null when the input is valid, which is the default.
     */
    open fun getInputErrorMessage(): String? {
        return null
    }

    fun setArguments(udfDefinition: UdfDefinitionBase) {
        val args = Bundle()
        args.putSerializable(INTENT_EXTRA_UDF_DEFINITION, udfDefinition)
        arguments = args
    }

    open class BaseViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
        /**
         * Stored under the key "udfDefinition".
         */
        var udfDefinition: UdfDefinitionBase? by savedStateHandle.delegate(null)
    }

    companion object {
        private const val INTENT_EXTRA_UDF_DEFINITION = "INTENT_EXTRA_UDF_DEFINITION"
    }
}
