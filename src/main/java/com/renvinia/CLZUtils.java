/*
 * Static helpers that keep no state: dp–pixel conversion by the system display density, the year,
 * month and day of dates read through a Calendar in the default time zone, epoch seconds for dates
 * and days, and small helpers for null collections and parsing. The density is read anew on every
 * conversion, and each date helper builds its own Calendar.
 */
package com.renvinia;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CLZUtils {

	private static final String LOG = CLZUtils.class.getName();

	private static float density() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// The density is densityDpi over the 160 dpi baseline. At 480 dpi it is 3.0, so
		// convertDpToPixel(10) gives 30 and convertPixelsToDp(45) gives 15.
		return metrics.densityDpi / 160f;
	}

	public static int convertDpToPixel(int dp) {
		// Rounds to the nearest pixel: 7 dp at density 1.5 is 10.5, which becomes 11.
		return Math.round(dp * density());
	}

	public static float convertDpToPixel(float dp) {
		return dp * density();
	}

	public static int convertPixelsToDp(int px) {
		return Math.round(px / density());
	}

	public static float convertPixelsToDp(float px) {
		return px / density();
	}

	// Months are 1-based (1 is January), as the year/month/day fields of the collection store them.

	public static int todayYear() {
		return getYear(new Date());
	}

	public static int todayMonth() {
		return getMonth(new Date());
	}

	public static int todayDayOfMonth() {
		return getDayOfMonth(new Date());
	}

	public static int getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	public static int getMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar counts months from 0, so January reads 0 and is returned as 1.
		return calendar.get(Calendar.MONTH) + 1;
	}

	public static int getDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Seconds since the epoch; a null date gives 0.
	 */
	public static long getUnixTimeStampForDate(Date date) {
		if (date == null) {
			return 0;
		}
		// Integer division drops the milliseconds: 1999 ms gives 1 second.
		return date.getTime() / 1000L;
	}

	/**
	 * Seconds since the epoch for the start of the given local day; month is 1-based.
	 */
	public static long getUnixTimeStampFor(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Clearing first keeps the current hour, minutes, seconds and milliseconds out of the
		// result, so it is local midnight.
		calendar.clear();
		// The calendar is lenient, so month 13 becomes January of the next year and day 0 becomes
		// the last day of the month before.
		calendar.set(year, month - 1, day);
		return getUnixTimeStampForDate(calendar.getTime());
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static <T> List<T> wrapInList(T item) {
		List<T> list = new ArrayList<>();
		list.add(item);
		return list;
	}

	public static int safeParseInt(String s) {
		return CLZStringUtils.safeParseInt(s);
	}
}
