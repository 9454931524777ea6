/*
 * Decides whether a value from core data or sync may overwrite a collectible's field. Settings are
 * looked up by integer id, and unknown ids fall back to UPDATE_IF_EMPTY. Typed overloads reduce a
 * label, count, amount or cover path to an emptiness flag and defer to the core rule.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.Collectible.UpdateFromCoreType

import java.io.File
import java.math.BigDecimal

enum class CoreUpdateSetting(val id: Int, val title: String)
{
	UPDATE_IF_EMPTY(2, "Update if empty"),
	REPLACE(3, "Replace");

	companion object
	{
		val ordered = listOf(UPDATE_IF_EMPTY, REPLACE)

		val default = UPDATE_IF_EMPTY

		fun settingForId(id: Int): CoreUpdateSetting
		{
			// An id with no match, such as 1, yields the default.
			return ordered.firstOrNull {
				it.id == id
			} ?: default
		}

		@JvmStatic
		fun shouldUpdate(updateFromCoreType: UpdateFromCoreType, setting: CoreUpdateSetting, isEmpty: Boolean): Boolean
		{
			return when (updateFromCoreType) {
				UpdateFromCoreType.ADD_FROM_CORE, UpdateFromCoreType.ADD_FROM_SYNC -> {
					// Adds ignore the setting and only fill empty fields.
					isEmpty
				}
				// && binds before ||, so REPLACE always updates and UPDATE_IF_EMPTY updates only
				// when the field is empty.
				UpdateFromCoreType.UPDATE_FROM_CORE -> {
					(setting == REPLACE || setting == UPDATE_IF_EMPTY
						&& isEmpty)
				}
			}
		}

		@JvmStatic
		fun shouldUpdateCover(setting: CoreUpdateSetting, imageLocation: String?): Boolean
		{
			// A path whose file no longer exists counts as empty, so the cover may be replaced.
			val isEmpty = imageLocation.isNullOrBlank() || !File(imageLocation).exists()
			return setting == REPLACE || setting == UPDATE_IF_EMPTY && isEmpty
		}

		@JvmStatic
		fun shouldUpdate(updateFromCoreType: UpdateFromCoreType, setting: CoreUpdateSetting, label: String?): Boolean {
			return shouldUpdate(updateFromCoreType, setting, label.isNullOrBlank())
		}

		@JvmStatic
		fun shouldUpdate(updateFromCoreType: UpdateFromCoreType, setting: CoreUpdateSetting, count: Int): Boolean {
			// Only a count of exactly zero counts as empty.
			return shouldUpdate(updateFromCoreType, setting, count == 0)
		}

		@JvmStatic
		fun shouldUpdate(updateFromCoreType: UpdateFromCoreType, setting: CoreUpdateSetting, amount: BigDecimal?): Boolean {
			return shouldUpdate(updateFromCoreType, setting, amount == null || BigDecimal.ZERO == amount)
		}
	}

}
