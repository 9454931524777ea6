/*
 * Holds one named span of a pull list: the week category it stands for, plus its first and last
 * dates. It builds display text and a week number from these.
 */
package com.renvinia.android.add;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Locale;

public final class PullListDateRange {

    @NonNull
    private final PullListWeek pullListWeek;

    @NonNull
    private final PullListDate beginDate;

    @NonNull
    private final PullListDate endDate;

    public PullListDateRange(@NonNull PullListWeek pullListWeek, @NonNull PullListDate beginDate, @NonNull PullListDate endDate) {
        this.pullListWeek = pullListWeek;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    @NonNull
    public final PullListDate getBeginDate() {
        return beginDate;
    }

    @NonNull
    public final PullListDate getEndDate() {
        return endDate;
    }

    @NonNull
    public final PullListWeek getPullListWeek() {
        return pullListWeek;
    }

    @NonNull
    public final String getMonthDayDisplayString() {
        return beginDate.getMonthDayDisplayString() + " - " + endDate.getMonthDayDisplayString();
    }

    /**
     * Week numbers follow the locale's calendar rules, such as its first day of the week, so the
     * same begin date can give different numbers in different locales. Only the begin date is
     * used.
     */
    public final int getWeekNumberFor(@NonNull Locale locale) {
        Calendar calendar = Calendar.getInstance(locale);
        calendar.setTime(beginDate.getDate());
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }
}
