/*
 * Lists the selectable custom field types, each with a persistent numeric id, a label, a short
 * description and an icon. The companion resolves stored ids back to entries and returns the list
 * in display order.
 */
package com.renvinia.android.manageudf

import androidx.annotation.DrawableRes
import com.renvinia.R

/**
 * Ids are explicit rather than ordinals, so reordering entries would not change the values already
 * stored.
 */
enum class CustomFieldType(val id: Int, val displayName: String, val description: String, @DrawableRes val iconResourceId: Int) {
    TEXT(1, "Text", "Single-line text (max. 250 characters)", R.drawable.ic_udf_text48),
    TEXT_AREA(2, "Text Area", "Multi-line text field", R.drawable.ic_udf_text_area48),
    TOGGLE(3, "Toggle", "Yes or No", R.drawable.ic_udf_toggle48),
    NUMBER(4, "Number", "Whole numbers only", R.drawable.ic_udf_number_whole48),
    DECIMAL(5, "Decimal", "Number with 2 decimals", R.drawable.ic_udf_number_decimal48),
    CURRENCY(6, "Currency", "Monetary value", R.drawable.ic_udf_currency48),
    PERCENTAGE(7, "Percentage", "As a whole number or with 2 decimals", R.drawable.ic_udf_percentage48),
    WEIGHT(8, "Weight", "In pounds or kilograms", R.drawable.ic_udf_weight48),
    SIZE(9, "Size", "In inches or centimeters", R.drawable.ic_udf_size48),
    PICK_LIST(10, "Pick List", "Pick a single value from a manageable pick list", R.drawable.ic_udf_pick_list48),
    MULTI_VALUE_PICK_LIST(11, "Multi Value Pick List", "Pick multiple values from a manageable pick list", R.drawable.ic_udf_multi_value_pick_list48),
    FIXED_BUTTON_BAR(12, "Fixed Button Bar", "Choose one from max. 4 fixed options", R.drawable.ic_udf_fixed_button_bar48),
    FIXED_LIST(13, "Fixed List", "Choose one from a list of max. 20 fixed options", R.drawable.ic_udf_fixed_list48),
    DATE(14, "Date", "Full or partial date, with date picker", R.drawable.ic_udf_date48),
    DURATION(15, "Duration", "In hours and minutes", R.drawable.ic_udf_duration48);

    companion object {
        /**
         * Built once from all entries keyed by id. Because every id from 1 to 15 is distinct, no
         * entry replaces another.
         */
        val idMap = entries.associateBy(CustomFieldType::id)
        fun fromId(id: Int): CustomFieldType {
            // An unknown id, such as 0 or 99, falls back to TEXT instead of failing, so callers
            // cannot tell it apart from a real text field.
            return idMap[id] ?: TEXT
        }
        fun getOrdered(): List<CustomFieldType> {
            // Declaration order, which is also ascending id order from 1 to 15.
            return CustomFieldType.entries
        }
    }
}
