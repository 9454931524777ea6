/*
 * Builds the sort options a user can choose from by joining the fixed options a subclass supplies
 * with one option per user-defined field definition read from the database. Each definition's
 * control type picks the kind of option, and for currency, percentage, weight and size fields the
 * storage type also picks between a number and a decimal option, together with a currency symbol
 * or unit. The joined list and a map by identifier are built on first use, kept, and cleared by
 * notifyUdfDefinitionsChanged so the next call rebuilds them. The lookup methods call
 * getAllSortOptions first so the map exists before they read it.
 */
package com.renvinia.android.sorting

import com.renvinia.android.database.Database
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.android.util.CurrencyManager
import kotlinx.coroutines.runBlocking

abstract class SortOptionProvider(
    val database: Database,
    val currencyManager: CurrencyManager,
) {
    /**
     * The fixed, non-UDF options; isSortOptionUdf treats every option whose identifier is not in
     * this list as a UDF option.
     */
    abstract val sortOptions: List<SortOption<*>>
    abstract val defaultSortOption: SortOption<*>

    /**
     * Both caches are null until the first build and are set and cleared together; null means the
     * next access rebuilds them from the database.
     */
    private var allSortOptions: List<SortOption<*>>? = null
    private var identifierMap: Map<String, SortOption<*>>? = null

    /**
     * The factory methods below are called once per matching definition on each rebuild, so a new
     * option object is made each time the cache is rebuilt.
     */
    abstract fun getNewUdfSortOptionString(base: UdfDefinitionBase): UdfSortOptionString
    abstract fun getNewUdfSortOptionNumber(
        base: UdfDefinitionBase,
        currencySymbol: String? = null,
        unit: String? = null
    ): UdfSortOptionNumber
    abstract fun getNewUdfSortOptionDecimal(base: UdfDefinitionBase, currencySymbol: String? = null, unit: String? = null): UdfSortOptionDecimal
    abstract fun getNewUdfSortOptionMultiLookup(base: UdfDefinitionBase): UdfSortOptionLookupMultiLookup
    abstract fun getNewUdfSortOptionSingleLookup(base: UdfDefinitionBase): UdfSortOptionLookupSingleLookup
    abstract fun getNewUdfSortOptionDuration(base: UdfDefinitionBase): UdfSortOptionDuration
    abstract fun getNewUdfSortOptionDate(base: UdfDefinitionBase): UdfSortOptionDate
    abstract fun getNewUdfSortOptionBoolean(base: UdfDefinitionBase): UdfSortOptionBoolean


    /**
     * The result lists the fixed options first, then the UDF options in the order the definitions
     * come from the database.
     */
    fun getAllSortOptions(): List<SortOption<*>> {
        if (allSortOptions == null) {
            // Blocks until the UDF definitions have been loaded from the database.
            runBlocking {
                val mutableSortOptions = mutableListOf<SortOption<*>>()

                val udfDefinitions = database.helper.udfDefinitions
                for (base in udfDefinitions) {
                    when (base.controlType) {
                        UdfControlType.TEXT -> {
                            mutableSortOptions.add(getNewUdfSortOptionString(base))
                        }
                        UdfControlType.BUTTONGROUP -> {
                            mutableSortOptions.add(getNewUdfSortOptionSingleLookup(base))
                        }
                        UdfControlType.COMBOBOX -> {
                            mutableSortOptions.add(getNewUdfSortOptionSingleLookup(base))
                        }
                        UdfControlType.SELECT -> {
                            mutableSortOptions.add(getNewUdfSortOptionSingleLookup(base))
                        }
                        UdfControlType.TEXTAREA -> {
                            mutableSortOptions.add(getNewUdfSortOptionString(base))
                        }
                        UdfControlType.NUMBER -> {
                            mutableSortOptions.add(getNewUdfSortOptionNumber(base))
                        }
                        UdfControlType.BOOLEAN -> {
                            mutableSortOptions.add(getNewUdfSortOptionBoolean(base))
                        }
                        UdfControlType.CURRENCY -> {
                            // The definition's displayType is used as the currency code, and only
                            // the symbol of the matching currency is passed on.
                            val currencySymbol = currencyManager.getCurrencyForCode(base.displayType).symbol
                            // Only NUMBER and DECIMAL storage are accepted here; any other storage
                            // type throws an IllegalStateException and ends the whole build.
                            when (base.storageType) {
                                UdfStorageType.NUMBER -> {
                                    mutableSortOptions.add(getNewUdfSortOptionNumber(base, currencySymbol, null))
                                }
                                UdfStorageType.DECIMAL -> {
                                    mutableSortOptions.add(getNewUdfSortOptionDecimal(base, currencySymbol, null))
                                }
                                else -> error("Unknown UDF storage type")
                            }
                        }
                        UdfControlType.DECIMAL -> {
                            mutableSortOptions.add(getNewUdfSortOptionDecimal(base))
                        }
                        UdfControlType.PERCENTAGE -> {
                            when (base.storageType) {
                                UdfStorageType.NUMBER -> {
                                    // Percentages carry "%" as their unit and no currency symbol.
                                    mutableSortOptions.add(getNewUdfSortOptionNumber(base, null, "%"))
                                }
                                UdfStorageType.DECIMAL -> {
                                    mutableSortOptions.add(getNewUdfSortOptionDecimal(base, null, "%"))
                                }
                                else -> error("Unknown UDF storage type")
                            }
                        }
                        UdfControlType.WEIGHT_G, UdfControlType.WEIGHT_KG, UdfControlType.WEIGHT_OZ, UdfControlType.WEIGHT_LB -> {
                            // Despite its name this holds a weight unit and is passed in the unit
                            // position, so WEIGHT_KG with DECIMAL storage becomes
                            // getNewUdfSortOptionDecimal(base, null, "kg").
                            val currencySymbol = when (base.controlType) {
                                UdfControlType.WEIGHT_G -> "g"
                                UdfControlType.WEIGHT_KG -> "kg"
                                UdfControlType.WEIGHT_OZ -> "oz"
                                UdfControlType.WEIGHT_LB -> "lb"
                                else -> error("invalid control type")
                            }
                            // The storage type decides between decimal and number options; a type
                            // that is neither throws, as in the currency case.
                            if (base.storageType == UdfStorageType.DECIMAL) {
                                mutableSortOptions.add(getNewUdfSortOptionDecimal(base, null, currencySymbol))
                            } else if (base.storageType == UdfStorageType.NUMBER) {
                                mutableSortOptions.add(getNewUdfSortOptionNumber(base, null, currencySymbol))
                            } else {
                                error("invalid storage type")
                            }
                        }
                        // Size fields follow the same path as weight fields, for example SIZE_IN
                        // with NUMBER storage becomes getNewUdfSortOptionNumber(base, null, "in").
                        UdfControlType.SIZE_MM, UdfControlType.SIZE_CM, UdfControlType.SIZE_IN -> {
                            val unit = when (base.controlType) {
                                UdfControlType.SIZE_MM -> "mm"
                                UdfControlType.SIZE_CM -> "cm"
                                UdfControlType.SIZE_IN -> "in"
                                else -> error("invalid control type")
                            }
                            if (base.storageType == UdfStorageType.DECIMAL) {
                                mutableSortOptions.add(getNewUdfSortOptionDecimal(base, null, unit))
                            } else if (base.storageType == UdfStorageType.NUMBER) {
                                mutableSortOptions.add(getNewUdfSortOptionNumber(base, null, unit))
                            } else {
                                error("invalid storage type")
                            }
                        }
                        UdfControlType.DATE -> {
                            mutableSortOptions.add(getNewUdfSortOptionDate(base))
                        }
                        // TIME fields are sorted as durations, not as dates.
                        UdfControlType.TIME -> {
                            mutableSortOptions.add(getNewUdfSortOptionDuration(base))
                        }
                        // All four list control types share the multi-lookup option, while the
                        // button group, combo box and select types share the single-lookup option.
                        UdfControlType.NAMELIST -> {
                            mutableSortOptions.add(getNewUdfSortOptionMultiLookup(base))
                        }
                        UdfControlType.TAGLIST -> {
                            mutableSortOptions.add(getNewUdfSortOptionMultiLookup(base))
                        }
                        UdfControlType.PERSONLIST -> {
                            mutableSortOptions.add(getNewUdfSortOptionMultiLookup(base))
                        }
                        UdfControlType.CHECKLIST -> {
                            mutableSortOptions.add(getNewUdfSortOptionMultiLookup(base))
                        }
                        // A definition without a control type throws before the caches are set, so
                        // they stay null and the next call tries the whole build again.
                        null -> error("invalid control type")
                    }
                }
                // If two options share an identifier, both stay in the list, but associateBy keeps
                // only the last one, so a UDF option would replace a fixed one in the map.
                allSortOptions = sortOptions + mutableSortOptions
                identifierMap = allSortOptions!!.associateBy { it.sortOptionIdentifier }
            }
        }
        return allSortOptions!!
    }

    /**
     * An identifier with no matching option falls back to defaultSortOption, so this never returns
     * null.
     */
    fun getSortOptionWithIdentifier(identifier: String): SortOption<*> {
        getAllSortOptions()
        return getSortOptionWithIdentifierNullable(identifier) ?: defaultSortOption
    }

    fun getSortOptionWithIdentifierNullable(identifier: String): SortOption<*>? {
        // This call makes sure identifierMap has been built, which the non-null assertion below
        // relies on.
        getAllSortOptions()

        return identifierMap!!.get(identifier)
    }

    /**
     * Only the fixed list is checked, so this neither builds nor reads the caches, and it maps
     * that list again on each call.
     */
    fun isSortOptionUdf(sortOption: SortOption<*>): Boolean {
        val identifiers = sortOptions.map { it.sortOptionIdentifier }

        return !identifiers.contains(sortOption.sortOptionIdentifier)
    }

    /**
     * Call this after the UDF definitions change, so that the next lookup reads the definitions
     * from the database again.
     */
    fun notifyUdfDefinitionsChanged() {
        allSortOptions = null
        identifierMap = null
    }
}
