package com.renvinia;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import androidx.annotation.Nullable;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;

public class CLZStringUtils {

	private static final String LOG = CLZStringUtils.class.getName();

    private static final String BR = "<br/>";

	public static String addBreaks(String instring) {
		if (StringUtils.isEmpty(instring)) return instring;
		return instring.replaceAll("\\n", BR);
	}

	public static String beautifyImdbRatingString(String rating) {
		if (TextUtils.isEmpty(rating)){
			return "";
		}

		if (equals(rating,"0") || equals(rating,"0.0") || equals(rating,"0,0")){
			return "";
		}

		if (TextUtils.isEmpty(rating) == false && rating.contains(".") == false){
			return rating+".0";
		}

		return rating;
	}

	public static boolean beginsWithVowel(String inString) {
		if (TextUtils.isEmpty(inString)) {
			return false;
		}

		return "AEIOUaeiou".indexOf(inString.charAt(0)) != -1;
	}

	public static String concat(List<String> strings, String separator) {
		String result = null;
		if (Functional.listOrEmptyIfNull(strings).size() == 0) {
			return null;
		}

		StringBuilder outString = new StringBuilder();

		if (Functional.listOrEmptyIfNull(strings).size() >= 1) {
			outString.append(strings.get(0));
		}
		for (int i = 1 ; i < strings.size() ; i ++ ) {
			outString.append(separator).append(strings.get(i));
		}

		result = outString.toString();
		return result;
	}

	public static CharSequence concatCharSequenceWithSeparatorNotNull(CharSequence text, CharSequence text2 , CharSequence separator) {
		CharSequence result = "";
		if (StringUtils.isNotEmpty(text) && StringUtils.isNotEmpty(text2)) {
			return TextUtils.concat(text, separator, text2);
		} else if (StringUtils.isNotEmpty(text)) {
			result = text;
		} else if (StringUtils.isNotEmpty(text2)) {
			result = text2;
		}
		return result;
	}

	// FIXME ways to many copies like this

    public static String concatNotNull(List<String> strings, String separator) {
		String result = "";
		if (Functional.listOrEmptyIfNull(strings).size() == 0) {
			return "";
		}
		
		StringBuilder outString = new StringBuilder();
		
		if (Functional.listOrEmptyIfNull(strings).size() >= 1) {
			outString.append(strings.get(0));
		}
		for (int i = 1 ; i < strings.size() ; i ++ ) {
			outString.append(separator).append(strings.get(i));
		}

		result = outString.toString();
		return result;
    }

    public static String concatWithSeparator(String text,
            String text2, String separator) {
        if (StringUtils.isNotEmpty(text) && StringUtils.isNotEmpty(text2)) {
            return text + separator + text2;
        } else if (StringUtils.isNotEmpty(text)) {
            return text;
        } else if (StringUtils.isNotEmpty(text2)) {
            return text2;
        } else {
            return null;
        }
    }
	
	public static String concatWithSeparatorNotNull(String text,
            String text2, String separator) {
        String result = "";
        if (StringUtils.isNotEmpty(text) && StringUtils.isNotEmpty(text2)) {
            result = text + separator + text2;
        } else if (StringUtils.isNotEmpty(text)) {
            result = text;
        } else if (StringUtils.isNotEmpty(text2)) {
            result = text2;
        }
        return result;
    }

    public static String dateToXML(int year, int month, int day, String xmlTagName) {
        return dateToXML(year, month, day, xmlTagName, "-");
    }
	
	public static String dateToXML(int year, int month, int day, String xmlTagName, String mainSeparator) {
	    XMLStringBuilder result = new XMLStringBuilder();
		result.append("<").append(xmlTagName).append(">");
		if (year > 0){
		    result.append("<year>").appendWithTagName(year, "displayname").append("</year>");
		}
        if (month > 0){
            result.appendWithTagName(month, "month");
        }
        if (day > 0){
            result.appendWithTagName(day, "day");
        }
        if (year > 0 && month > 0 && day > 0){
            String dledDate = String.format("%04d%s%02d%s%02d", year, mainSeparator, month, mainSeparator, day);
            result.appendWithTagName(dledDate, "date");
        }
        else if (year > 0 && month > 0){
            String dledDate = String.format("%04d%s%02d", year, mainSeparator, month);
            result.appendWithTagName(dledDate, "date");
        }
        else if (year > 0){
            String dledDate = String.format("%04d", year);
            result.appendWithTagName(dledDate, "date");
        }
        result.append("</").append(xmlTagName).append(">");
		return result.toString();
	}

	public static boolean equals(CharSequence leftString, CharSequence rightString) {
		if (leftString != null && leftString.length() == 0){
			leftString = null;
		}
		if (rightString != null && rightString.length() == 0){
			rightString = null;
		}
		return StringUtils.equals(leftString, rightString);
	}

	public static boolean equalsCaseInsensitive(String leftString, String rightString) {
        if (leftString != null){
            leftString = leftString.toLowerCase();
        }
        if (rightString != null){
            rightString = rightString.toLowerCase();
        }
		return equals(leftString, rightString);
	}

	public static char firstCharacter(String string) {
		if (TextUtils.isEmpty(string) || string.length() < 1) {
			return '\0';
		}

		return string.substring(0, 1).toLowerCase().charAt(0);
	}

    public static String firstNameLastNameSortName(String firstName, String lastName){
        return concatWithSeparator(lastName, firstName, ", ");
    }

	public static String fixPriceValue(String priceString) {
		if (StringUtils.isEmpty(priceString)) {
			return priceString;
		}
		String[] priceParts = priceString.split("\\.");
		String decimals = "00";
		if (priceParts.length > 1) {
			int wholePart = Integer.parseInt("0" + onlyDigits(priceParts[0]));
			String decimalDigits = onlyDigits(priceParts[1]);
			// keep exactly two decimals
			if (decimalDigits.length() > 2) {
				decimals = decimalDigits.substring(0, 2);
			} else if (decimalDigits.length() == 1) {
				decimals = decimalDigits + "0";
			} else if (decimalDigits.length() != 0) {
				decimals = decimalDigits;
			}
			return concatWithSeparator(Integer.toString(wholePart), decimals, ".");
		}
		if (priceString.contains(".")) {
			return priceString + "00";
		}
		return onlyDigits(priceString);
	}
	
	public static String generatePersonSortName(String rawSortName) {
		String result = rawSortName;
		String[] sortNameParts = rawSortName.split(" ");
		if (sortNameParts.length > 1) {
			String lastName = sortNameParts[0];
			String sortName = "";
			for (int i = 1 ; i < sortNameParts.length ; i++) {
				sortName = concatWithSeparator(sortName, sortNameParts[i], " ");
			}
			sortName = concatWithSeparator(sortName, lastName, ", ");
			result = sortName;
		}
		return result;
	}
	
	public static String getCLZCloudMetaHeader(String appName, String appVersion, String login, String password, String action) {
		StringBuilder builder = new StringBuilder();
		
		builder.append("<meta><appname>").append(appName).append("</appname>");
		builder.append("<appversion>").append(appVersion != null ? appVersion : "").append("</appversion>");
		builder.append("<platform>A</platform>");
		builder.append("<user>").append("<name>").append(StringEscapeUtils.ESCAPE_XML.translate(login)).append("</name>");
		builder.append("<password>").append(DigestUtils.md5Hex(password)).append("</password>");
		builder.append("</user>");
		builder.append("<action>").append(action).append("</action>");
		builder.append("</meta>");
		
		String result = builder.toString();
		
		return result;
	}
	
    @Nullable
	public static String getEditTextString(EditText editText) {
		if (editText == null || (editText != null && editText.getText() == null)) {
			return null;
		} else {
			return editText.getText().toString();
		}
	}
	
	public static Spannable getHighlightedSpannableForString(String string, String searchString, int color) {
		if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(searchString)) {
			String compareString = CLZStringUtils.normalizeForSearching(string.toLowerCase());
			String compareSearchString = CLZStringUtils.normalizeForSearching(searchString.toLowerCase());
			Spannable spannable = new SpannableString(string);
            if (compareString == null) {
                compareString = "";
            }
            if (compareSearchString == null) {
                compareSearchString = "";
            }
			int position = 0;
			while ((position = compareString.indexOf(compareSearchString, position)) != -1) {
                if (position + searchString.length() <= spannable.length()) {
                    spannable.setSpan(new ForegroundColorSpan(color), position, position + searchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                position++;
			}
			return spannable;
		}
		return null;
	}
	
	public static String getNewConnectHash() {
		String result = UUID.randomUUID().toString();
		result = result.replaceAll("-", "");
		return result;
	}
	
	public static String imdbNumberFromUrlString(String imdbUrlString){
		if (TextUtils.isEmpty(imdbUrlString)){
			return null;
		}

		String imdbRegex = "tt([0-9]{5,})";
		final Pattern pattern = Pattern.compile(imdbRegex);
		final Matcher matcher = pattern.matcher(imdbUrlString);

		if (matcher.find()) {
			int start = matcher.start() + 2;
			int end = matcher.end();
			String imdbNumber = imdbUrlString.substring(start, end);
			
			return imdbNumber;
		}
		else {
			return null;
		}
	}
	
	public static String imdbNumberToUrlStringWithTracking(String imdbString){
		if (TextUtils.isEmpty(imdbString)){
			return null;
		}
		
		StringBuilder b = new StringBuilder(64);
		b.append("https://www.imdb.com/title/tt");
		int len = imdbString.length();
		for (int i = len ; i < 7 ; i++) {
			b.append(0);
		}
		b.append(imdbString).append("/").append("?ref_=ref_ext_clz");
		return b.toString();
	}
	
	public static String localizedDate(int year, int month, int day, boolean shortMonth) {
		String result = "";
		String dateString = "";
		String yearString = "";
		String monthString = "";
		String dayOfMonthString = "";

		if (year > 0) {
			yearString = Integer.toString(year);
		}
		if (month > 0) {
			if (month > 12) {
				month = 12;
			}
            month = month - 1;
			if (month <= new DateFormatSymbols().getShortMonths().length) {
                if (shortMonth) {
                    monthString = new DateFormatSymbols().getShortMonths()[month];
                } else {
                    monthString = new DateFormatSymbols().getMonths()[month];
                }
			}
		}

		if (day > 0) {
			dayOfMonthString = Integer.toString(day);
		}
		if (yearString.length() > 0) {
			if (monthString.length() > 0) {
				if (dayOfMonthString.length() > 0) {
					dateString = monthString + " " + dayOfMonthString + ", " + yearString;
				}
				else {
					dateString = monthString + " " + yearString;
				}
			}
			else {
				dateString = yearString;
			}
			
			result = dateString;
		}
		return result;
	}

    public static String localizedDate(Date date, boolean shortMonth) {
        return localizedDate(CLZUtils.getYear(date), CLZUtils.getMonth(date), CLZUtils.getDayOfMonth(date), shortMonth);
    }

	public static String localizedDateToXML(int year, int month, int day, boolean shortMonth, String mainTagName) {
	    XMLStringBuilder result = new XMLStringBuilder();
	    result.append("<").append(mainTagName).append(">");
        if (year > 0){
            result.append("<year>").appendWithTagName(year, "displayname").append("</year>");
        }
        if (month > 0){
            result.appendWithTagName(month, "month");
        }
        if (day > 0){
            result.appendWithTagName(day, "day");
        }

        result.appendOpenTag("date");
        
        String localizedDate = localizedDate(year, month, day, shortMonth);
        
        result.append(localizedDate);
        
        result.appendCloseTag("date");
        
        result.append("</").append(mainTagName).append(">");
		return result.toString();
	}
	
	public static String localizedDayMonth(int month, int day, boolean shortMonth){
		String result = "";
		
        String dateString = "";
        String monthString = "";
        String dayOfMonthString = "";
        
        if (month > 0){
        	if (month > 12){
        		month = 12;
        	}
            month = month - 1;
			if (month <= new DateFormatSymbols().getShortMonths().length) {
                if (shortMonth) {
                    monthString = new DateFormatSymbols().getShortMonths()[month];
                } else {
                    monthString = new DateFormatSymbols().getMonths()[month];
                }
			}
        }
        
        if (day > 0){
            dayOfMonthString = Integer.toString(day);
        }
        if (monthString.length() > 0){
            if (dayOfMonthString.length() > 0){
                 dateString = monthString + " " + dayOfMonthString;
            }
            else{
                 dateString = monthString;
            }
        	result = dateString;
        }
    	
    	return result;
	}

    public static String localizedDayMonth(Date date, boolean shortMonth) {
        return localizedDayMonth(CLZUtils.getMonth(date), CLZUtils.getDayOfMonth(date), shortMonth);
    }
	
	public static String localizedMonthDayDate(Locale locale, int month, int day, boolean shortMonth){
		String result = "";
		
        String dateString = "";
        String monthString = "";
        String dayOfMonthString = "";

		DateFormatSymbols dfs = DateFormatSymbols.getInstance(locale);

        if (month > 0){
        	if (month > 12){
        		month = 12;
        	}
            month = month - 1;
			if (month <= dfs.getShortMonths().length) {
                if (shortMonth) {
                    monthString = dfs.getShortMonths()[month];
                } else {
                    monthString = dfs.getMonths()[month];
                }
			}
        }
        
        if (day > 0){
            dayOfMonthString = Integer.toString(day);
        }
        if (monthString.length() > 0){
            if (dayOfMonthString.length() > 0){
                 dateString = monthString + " " + dayOfMonthString;
            }
            else{
                 dateString = monthString;
            }
        	result = dateString;
        }
    	
    	return result;
	}
	
	public static int minSecToSeconds(String minSecString) {
		int result = 0;
		
		if (TextUtils.isEmpty(minSecString) == false) {
			minSecString = minSecString.replaceAll("[^0-9:]", "");
			String[] minuteAndSecondsStrings = minSecString.split(":");
			if (minuteAndSecondsStrings.length == 1) {
				try {
					result = Integer.parseInt(minuteAndSecondsStrings[0]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			else if (minuteAndSecondsStrings.length > 1) {
				try {
					result = 60 * Integer.parseInt(minuteAndSecondsStrings[0]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					result = result + Integer.parseInt(minuteAndSecondsStrings[1]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	public static String newLinesToBRString(String string) {
		return string.replaceAll("\\r\\n", BR).replaceAll("\\n\\r", BR).replaceAll("\\r", BR).replaceAll("\\n", BR);
	}
	
	@Nullable
	public static String normalizeForSearching(@Nullable String string) {
		String result = null;
		if (TextUtils.isEmpty(string)) {
			return result;
		}
		result = StringUtils.stripAccents(string).toLowerCase();
		return result;
	}

	public static String normalizeForSearchingAndSortingNotNull(String str) {
		String result = "";
		if (TextUtils.isEmpty(str)) {
			return result;
		}
		result = StringUtils.stripAccents(str).toLowerCase();
		
		return result;
	}

	public static String normalizeForSearchingNotNull(String str) {
		String result = "";
		if (TextUtils.isEmpty(str)) {
			return result;
		}
		result = StringUtils.stripAccents(str).toLowerCase();
		
		return result;
	}

	public static String normalizeForSorting(String str) {
		String result = null;
		if (TextUtils.isEmpty(str)) {
			return result;
		}
		result = StringUtils.stripAccents(str).toLowerCase();
		
		return result;
	}
	
	public static String normalizeForSortingNotNull(String str) {
		String result = "";
		if (TextUtils.isEmpty(str)) {
			return result;
		}
		result = StringUtils.stripAccents(str).toLowerCase();
		
		return result;
	}
	
	public static boolean notEqual(String leftString, String rightString) {
		return !equals(leftString, rightString);
	}
	
	private static String onlyDigits(String value) {
		if (StringUtils.isNotEmpty(value)) {
			value = value.replaceAll("[^\\d.]", "");
		}
		return value;
	}

    public static int parseUsDollarCents(String priceCentsString) {
        if (TextUtils.isEmpty(priceCentsString)) {
            return 0;
        }

        DecimalFormat dollarFormatter = (DecimalFormat) NumberFormat.getInstance(new Locale("en", "US"));
        dollarFormatter.setParseBigDecimal(true);

        BigDecimal price = (BigDecimal) dollarFormatter.parse(priceCentsString, new ParsePosition(0));
        if (price == null) {
            return 0;
        }

        return price.movePointRight(2).intValueExact();
    }

    public static String removeCurrency(String priceString) {
        priceString = priceString.replaceAll("[^\\d.]", "");

        return priceString;
    }

    public static int safeParseInt(String s) {
		int result = 0;
		if (TextUtils.isEmpty(s) == false) {
			try {
				result = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static String sanitizedImdbString(String imdbString) {
		return imdbNumberToUrlStringWithTracking(imdbNumberFromUrlString(imdbString));
	}
	
	public static String secondsToMinSec(int seconds) {
		int remainder = seconds % 60;
		int minutes = (seconds - remainder) / 60;
		String displayTime = String.format("%d:%02d", minutes, remainder) ;
		return displayTime;
	}
	
	public static List<String> splitOn(String list, String delimiter) {
		ArrayList<String> stringList = new ArrayList<String>();
		
		if (TextUtils.isEmpty(list)) {
			return stringList;
		}
		
		String[] personSubstrings = list.split(delimiter);
		
		Collections.addAll(stringList, personSubstrings);
		
		return stringList;
	}

	public static String stripIllegalCharactersForXml10(String s) {
		s = s.replaceAll("[^" +
				"\u0009\r\n" +
				"\u0020-\uD7FF" +
				"\uE000-\uFFFD" +
				"\ud800\udc00-\udbff\udfff" +
				"]", "");
		return s;
	}
	
	public static String toHoursMinutesString(int minutes) {
		String result = "";
		
		if (minutes <= 59) {
			result = minutes + "" + "m";
		}
		else {
			int hours = minutes / 60;
			int remainder = minutes % 60;
			if (remainder > 0) {
				result = hours + "h" + " " + remainder + "m";
			}
			else {
				result = hours + "" + "h";
			}
		}
		
		return result;
	}

	private static String twoDigitsAfterPoint(String originalString) {
		String result = originalString;
		if (StringUtils.isNotEmpty(originalString)) {
			String [] splits = originalString.split("\\.");
			if (splits.length > 1) {
				String decimals = splits[splits.length-1];
				if (decimals.length() > 2) {
					decimals = decimals.substring(0, 2);
				}
				
				String value = "";
				for (int i = 0 ; i < splits.length-1 ; i++) {
					value += splits[i] + ".";
				}
				value += decimals;
				
				result = value;
			}
		}
		return result;
	}

    public static String usDollarCentsToDisplayString(int priceCents) {
        if (priceCents <= 0) {
            return "";
        }

        String value = new BigDecimal(priceCents).movePointLeft(2).toString();
        if (StringUtils.isNotEmpty(value)) {
            NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
            value = formatter.format(new BigDecimal(priceCents).movePointLeft(2));
        }
        return value;
    }

}
