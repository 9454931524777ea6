package com.renvinia.android.fragment;

import androidx.annotation.Nullable;

import com.renvinia.android.enums.Grade;

/**
 * Told which grade the user tapped in a GradePickerFragment; null when "- none -" was tapped.
 */
public interface GradePickerFragmentListener {
	/**
	 * Called on each row tap. Dismissing the picker is up to the implementation.
	 */
	void didPickGrade(GradePickerFragment gradePickerFragment, @Nullable Grade grade);
}
