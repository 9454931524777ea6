/*
 * Opens a date picker seeded with this date view's current year, month and day, then writes the
 * picked date back into the view, which saves it as the comic's publication date.
 */
package com.renvinia.android.edit

import com.renvinia.android.fragment.DatePickerFragment

internal class EditMultipleFragmentComicOnCreateView8(
  private val dateView: EditMultipleFragmentComicOnCreateViewDateView1,
  private val comic: EditMultipleFragmentComic
) : EditDateView.EditDateViewListener {
  override fun pickDateButtonPushed() {
    val selectedYear = dateView.year
      val selectedMonth = dateView.month
      val selectedDay = dateView.day
      DatePickerFragment.newInstance(selectedYear, selectedMonth, selectedDay) { _, year, month, day ->
      dateView.year = year
      dateView.month = month
      dateView.day = day
    }.show(comic.childFragmentManager, "fragment_tag_edit_date")
  }
}
