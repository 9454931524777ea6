/*
 * Immutable holder that pairs a Grade with a flag telling whether it was an exact match; both
 * values are fixed in the constructor.
 */
package com.renvinia.android.enums;

public final class GradeMigrationResult {

	private final Grade grade;
	private final boolean exactMatch;

	public GradeMigrationResult(Grade grade, boolean exactMatch) {
		this.grade = grade;
		this.exactMatch = exactMatch;
	}

	public final boolean getExactMatch() {
		return exactMatch;
	}

	public final Grade getGrade() {
		return grade;
	}

}
