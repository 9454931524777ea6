/*
 * Pairs a Grade with a BigDecimal value; both fields are final, are set only in the constructor
 * and are not checked for null.
 */
package com.renvinia.android.util;

import com.renvinia.android.enums.Grade;

import java.math.BigDecimal;

public final class GradeValue {
    private final Grade grade;
    private final BigDecimal value;

    public GradeValue(Grade grade, BigDecimal value) {
        this.grade = grade;
        this.value = value;
    }

    public final Grade getGrade() {
        return grade;
    }

    public final BigDecimal getValue() {
        return value;
    }
}
