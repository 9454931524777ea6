/*
 * Lists the selectable app themes and maps between stored identifiers, preference entries and list
 * positions. Both preference arrays follow THEMES order, so an index into one matches the other.
 * Lookups that find nothing fall back to the light theme.
 */
package com.renvinia.android.roboguice

import com.renvinia.R
import com.renvinia.android.Template
import com.renvinia.android.TemplateProvider

class AppThemeProvider {

  enum class ThemeTint {
    DARK, LIGHT
  }

  data class Theme(
    val themeTitle: String,
    val themeIdentifier: String,
    val themeResourceID: Int,
    val themeDialogResourceID: Int,
    val themeTint: ThemeTint,
    val preferredTemplate: Template
  )

  /**
   * Compares identifiers by equality, so a null or unknown identifier returns DEFAULT_THEME.
   */
  fun getThemeForIdentifier(identifier: String?): Theme {
    THEMES.forEach { theme ->
      if (theme.themeIdentifier == identifier)
        return theme
    }

    return DEFAULT_THEME
  }

  val themeIdentifiersForPreferences: Array<String>
    get() = THEMES.map { it.themeIdentifier }.toTypedArray()

  val themeNamesForPreferences: Array<String>
    get() = THEMES.map { it.themeTitle }.toTypedArray()

  /**
   * Matches by reference, so only instances taken from THEMES are found. An equal copy or null
   * gives 0, the first entry.
   */
  fun indexOfThemeInList(theme: Theme?): Int {
    for (i in THEMES.indices) {
      if (theme === THEMES[i])
        return i
    }

    return 0
  }

  companion object {

    val DEFAULT_LIGHT = Theme("Light", "light", R.style.AppTheme_NoActionBar, R.style.DialogWhenLarge_NoActionBar, ThemeTint.LIGHT, TemplateProvider.CLEAR_LIGHT)
    val DEFAULT_DARK = Theme("Dark", "dark", R.style.AppTheme_Dark_NoActionBar, R.style.DialogWhenLarge_Dark_NoActionBar, ThemeTint.DARK, TemplateProvider.CLEAR_DARK)

    /**
     * This order fixes the positions used by the preference arrays and indexOfThemeInList.
     */
    val THEMES = listOf(DEFAULT_LIGHT, DEFAULT_DARK)

    val DEFAULT_THEME = DEFAULT_LIGHT
  }
}
