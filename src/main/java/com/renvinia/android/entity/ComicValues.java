/*
 * Stores the market values of one comic as an ORMLite row, with twenty-three int columns named for
 * grades 5 through 98, plus the comic id, a gcin string and the stamp of the last accepted import.
 * The deprecated parser fills the row from a VTD-XML comic element: it turns each gocollect
 * child's decimal text into cents and maps the child's numeric id to a grade column.
 * getGradeValues and getValueForGrade turn the stored ints back into BigDecimal through
 * PriceStringUtils. The stored stamp decides whether a new parse overwrites the row at all.
 */
package com.renvinia.android.entity;

import com.renvinia.android.enums.Grade;
import com.renvinia.android.util.GradeValue;
import com.renvinia.android.util.PriceStringUtils;
import com.renvinia.android.util.VTDHelp;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ximpleware.BookMark;
import com.ximpleware.VTDNav;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "comicvalues")
public class ComicValues {

	public static final String TABLE_NAME = "comicvalues";
	
	// this must be the same as the mValue5 field
	public static final String COLUMN_NAME_VALUE5 = "value5";	
	
	/**
	 * Column names for the remaining grade fields; each is the columnName of its matching field
	 * below, so changing one renames that column.
	 */
	public static final String COLUMN_NAME_VALUE10 = "value10";
	public static final String COLUMN_NAME_VALUE15 = "value15";
	public static final String COLUMN_NAME_VALUE18 = "value18";
	public static final String COLUMN_NAME_VALUE20 = "value20";
	public static final String COLUMN_NAME_VALUE25 = "value25";
	public static final String COLUMN_NAME_VALUE30 = "value30";
	public static final String COLUMN_NAME_VALUE35 = "value35";
	public static final String COLUMN_NAME_VALUE40 = "value40";
	public static final String COLUMN_NAME_VALUE45 = "value45";
	public static final String COLUMN_NAME_VALUE50 = "value50";
	public static final String COLUMN_NAME_VALUE55 = "value55";
	public static final String COLUMN_NAME_VALUE60 = "value60";
	public static final String COLUMN_NAME_VALUE65 = "value65";
	public static final String COLUMN_NAME_VALUE70 = "value70";
	public static final String COLUMN_NAME_VALUE75 = "value75";
	public static final String COLUMN_NAME_VALUE80 = "value80";
	public static final String COLUMN_NAME_VALUE85 = "value85";
	public static final String COLUMN_NAME_VALUE90 = "value90";
	public static final String COLUMN_NAME_VALUE92 = "value92";
	public static final String COLUMN_NAME_VALUE94 = "value94";
	public static final String COLUMN_NAME_VALUE96 = "value96";

	// this must be the same as the mValue98 field
	public static final String COLUMN_NAME_VALUE98 = "value98";	
	
	/**
	 * Column names for the import stamp, the comic id, the gcin and the generated key.
	 */
	public static final String COLUMN_NAME_LAST_UPDATED = "lastupdated";
	public static final String COLUMN_NAME_COMIC_ID = "comicid";
	public static final String COLUMN_NAME_GCIN = "gcin";
	public static final String COLUMN_NAME_ID = "id";

	/**
	 * Key that ORMLite assigns on insert; it is 0 until the row has been created.
	 */
	@DatabaseField(columnName = COLUMN_NAME_ID, generatedId = true)
	protected int id;
	
	/**
	 * Each grade holds the int result of PriceStringUtils.getCentsForDecimal. A value of 0 means
	 * the grade has no value, both after clearAllValues and for grade ids the parser never met.
	 */
	@DatabaseField(columnName = COLUMN_NAME_VALUE5) private int mValue5;
	@DatabaseField(columnName = COLUMN_NAME_VALUE10) private int mValue10;
	@DatabaseField(columnName = COLUMN_NAME_VALUE15) private int mValue15;
	@DatabaseField(columnName = COLUMN_NAME_VALUE18) private int mValue18;
	@DatabaseField(columnName = COLUMN_NAME_VALUE20) private int mValue20;
	@DatabaseField(columnName = COLUMN_NAME_VALUE25) private int mValue25;
	@DatabaseField(columnName = COLUMN_NAME_VALUE30) private int mValue30;
	@DatabaseField(columnName = COLUMN_NAME_VALUE35) private int mValue35;
	@DatabaseField(columnName = COLUMN_NAME_VALUE40) private int mValue40;
	@DatabaseField(columnName = COLUMN_NAME_VALUE45) private int mValue45;
	@DatabaseField(columnName = COLUMN_NAME_VALUE50) private int mValue50;
	@DatabaseField(columnName = COLUMN_NAME_VALUE55) private int mValue55;
	@DatabaseField(columnName = COLUMN_NAME_VALUE60) private int mValue60;
	@DatabaseField(columnName = COLUMN_NAME_VALUE65) private int mValue65;
	@DatabaseField(columnName = COLUMN_NAME_VALUE70) private int mValue70;
	@DatabaseField(columnName = COLUMN_NAME_VALUE75) private int mValue75;
	@DatabaseField(columnName = COLUMN_NAME_VALUE80) private int mValue80;
	@DatabaseField(columnName = COLUMN_NAME_VALUE85) private int mValue85;
	@DatabaseField(columnName = COLUMN_NAME_VALUE90) private int mValue90;
	@DatabaseField(columnName = COLUMN_NAME_VALUE92) private int mValue92;
	@DatabaseField(columnName = COLUMN_NAME_VALUE94) private int mValue94;
	@DatabaseField(columnName = COLUMN_NAME_VALUE96) private int mValue96;
	@DatabaseField(columnName = COLUMN_NAME_VALUE98) private int mValue98;

	/**
	 * The 'updated' tag value from the last accepted parse. It is 0 on a new object, so the first
	 * parse with any positive stamp goes through.
	 */
	@DatabaseField(columnName = COLUMN_NAME_LAST_UPDATED)
	private long mLastUpdated;
	
	/**
	 * Indexed so that rows can be looked up by comic id.
	 */
	@DatabaseField(columnName = COLUMN_NAME_COMIC_ID, index = true)
	private String mComicId;
	
	@DatabaseField(columnName = COLUMN_NAME_GCIN)
	private String mGcin;

	/**
	 * Resets every grade column to 0, so grades missing from a new import don't keep stale values
	 * from the previous one.
	 */
	private void clearAllValues() {
		mValue5 = 0; mValue10 = 0; mValue15 = 0; mValue18 = 0; mValue20 = 0; mValue25 = 0; mValue30 = 0; mValue35 = 0; mValue40 = 0; mValue45 = 0; mValue50 = 0; mValue55 = 0;
		mValue60 = 0; mValue65 = 0; mValue70 = 0; mValue75 = 0; mValue80 = 0; mValue85 = 0; mValue90 = 0; mValue92 = 0; mValue94 = 0; mValue96 = 0; mValue98 = 0;
	}
	
	public String getComicId() {
		return mComicId;
	}

	public void setComicId(String comicId) {
		mComicId = comicId;
	}
	
	/**
	 * Builds a new 23-entry list in ascending grade order with one entry per column, zero columns
	 * included, each converted by getDecimalForCents. Callers that want only priced grades must
	 * filter the list.
	 */
	public List<GradeValue> getGradeValues() {
		List<GradeValue> listOfGradeValues = new ArrayList<GradeValue>(23);
		
		listOfGradeValues.add(new GradeValue(Grade._5, PriceStringUtils.getDecimalForCents(mValue5)));
		listOfGradeValues.add(new GradeValue(Grade._10, PriceStringUtils.getDecimalForCents(mValue10)));
		listOfGradeValues.add(new GradeValue(Grade._15, PriceStringUtils.getDecimalForCents(mValue15)));
		listOfGradeValues.add(new GradeValue(Grade._18, PriceStringUtils.getDecimalForCents(mValue18)));
		listOfGradeValues.add(new GradeValue(Grade._20, PriceStringUtils.getDecimalForCents(mValue20)));
		listOfGradeValues.add(new GradeValue(Grade._25, PriceStringUtils.getDecimalForCents(mValue25)));
		listOfGradeValues.add(new GradeValue(Grade._30, PriceStringUtils.getDecimalForCents(mValue30)));
		listOfGradeValues.add(new GradeValue(Grade._35, PriceStringUtils.getDecimalForCents(mValue35)));
		listOfGradeValues.add(new GradeValue(Grade._40, PriceStringUtils.getDecimalForCents(mValue40)));
		listOfGradeValues.add(new GradeValue(Grade._45, PriceStringUtils.getDecimalForCents(mValue45)));
		listOfGradeValues.add(new GradeValue(Grade._50, PriceStringUtils.getDecimalForCents(mValue50)));
		listOfGradeValues.add(new GradeValue(Grade._55, PriceStringUtils.getDecimalForCents(mValue55)));
		listOfGradeValues.add(new GradeValue(Grade._60, PriceStringUtils.getDecimalForCents(mValue60)));
		listOfGradeValues.add(new GradeValue(Grade._65, PriceStringUtils.getDecimalForCents(mValue65)));
		listOfGradeValues.add(new GradeValue(Grade._70, PriceStringUtils.getDecimalForCents(mValue70)));
		listOfGradeValues.add(new GradeValue(Grade._75, PriceStringUtils.getDecimalForCents(mValue75)));
		listOfGradeValues.add(new GradeValue(Grade._80, PriceStringUtils.getDecimalForCents(mValue80)));
		listOfGradeValues.add(new GradeValue(Grade._85, PriceStringUtils.getDecimalForCents(mValue85)));
		listOfGradeValues.add(new GradeValue(Grade._90, PriceStringUtils.getDecimalForCents(mValue90)));
		listOfGradeValues.add(new GradeValue(Grade._92, PriceStringUtils.getDecimalForCents(mValue92)));
		listOfGradeValues.add(new GradeValue(Grade._94, PriceStringUtils.getDecimalForCents(mValue94)));
		listOfGradeValues.add(new GradeValue(Grade._96, PriceStringUtils.getDecimalForCents(mValue96)));
		listOfGradeValues.add(new GradeValue(Grade._98, PriceStringUtils.getDecimalForCents(mValue98)));

		return listOfGradeValues;
	}
	
	/**
	 * Returns the converted value of the one column that matches the grade. Returns null for a
	 * null grade and for any Grade constant that no case handles.
	 */
	public BigDecimal getValueForGrade(final Grade grade) {
		if (grade == null) {
			return null;
		}
		
		switch (grade) {
			case _5: return PriceStringUtils.getDecimalForCents(mValue5);
			case _10: return PriceStringUtils.getDecimalForCents(mValue10);
			case _15: return PriceStringUtils.getDecimalForCents(mValue15);
			case _18: return PriceStringUtils.getDecimalForCents(mValue18);
			case _20: return PriceStringUtils.getDecimalForCents(mValue20);
			case _25: return PriceStringUtils.getDecimalForCents(mValue25);
			case _30: return PriceStringUtils.getDecimalForCents(mValue30);
			case _35: return PriceStringUtils.getDecimalForCents(mValue35);
			case _40: return PriceStringUtils.getDecimalForCents(mValue40);
			case _45: return PriceStringUtils.getDecimalForCents(mValue45);
			case _50: return PriceStringUtils.getDecimalForCents(mValue50);
			case _55: return PriceStringUtils.getDecimalForCents(mValue55);
			case _60: return PriceStringUtils.getDecimalForCents(mValue60);
			case _65: return PriceStringUtils.getDecimalForCents(mValue65);
			case _70: return PriceStringUtils.getDecimalForCents(mValue70);
			case _75: return PriceStringUtils.getDecimalForCents(mValue75);
			case _80: return PriceStringUtils.getDecimalForCents(mValue80);
			case _85: return PriceStringUtils.getDecimalForCents(mValue85);
			case _90: return PriceStringUtils.getDecimalForCents(mValue90);
			case _92: return PriceStringUtils.getDecimalForCents(mValue92);
			case _94: return PriceStringUtils.getDecimalForCents(mValue94);
			case _96: return PriceStringUtils.getDecimalForCents(mValue96);
			case _98: return PriceStringUtils.getDecimalForCents(mValue98);
		}
		
		// Reached only by Grade constants that are absent from the switch.
		return null;
	}
	
	/**
	 * True when the sum of all columns is above zero, so an all-zero row, such as one just
	 * cleared, reports false. Example: with only mValue50 = 1250 the sum is 1250 > 0, which gives
	 * true.
	 */
	public boolean hasValues() {
		return mValue5+mValue10+mValue15+mValue18+mValue20+mValue25+mValue30+mValue35+mValue40+mValue45+mValue50+mValue55+mValue60
			+mValue65+mValue70+mValue75+mValue80+mValue85+mValue90+mValue92+mValue94+mValue96+mValue98 > 0;
	}
	
	/*
	 * Expects to be placed inside the 'comic' element.
	 * Returns false if the values have not been updated since the previous parsing
	 */
	@Deprecated
	public boolean parseComicValues(final BookMark bookMark) {
		// Stays true unless the stamp check below rejects the incoming data.
		boolean lastUpdatedAfterUpdateStamp = true;
		
		// Navigator placed on the comic element that the bookmark points at; the tag reads below
		// are relative to it.
		VTDNav navigator = VTDHelp.getNavigatorAtBookMark(bookMark);
		
		// Stamp of the incoming data, compared with mLastUpdated so that unchanged comics are
		// skipped.
		final long updateStamp = VTDHelp.longForTag(navigator, "updated");
		
		// An equal stamp counts as not updated, so the method reports false and the fields below
		// are left as stored.
		if (mLastUpdated >= updateStamp) {
			// Puts the navigator back at the bookmark.
			bookMark.setCursorPosition();
			lastUpdatedAfterUpdateStamp = false;
			return lastUpdatedAfterUpdateStamp;
		}
		
		// The identity fields and the new stamp are taken only after the stamp check has passed.
		mComicId = VTDHelp.textForTag(navigator, "comicid");
		mGcin = VTDHelp.textForTag(navigator, "gcin");
		mLastUpdated = updateStamp;
		
		// Must run before the loop, because the loop writes only the grades present in the XML;
		// any grade not listed then ends at 0 instead of keeping its old value.
		clearAllValues();
		
		// move to first grade value
		if (VTDHelp.toFC(navigator, "gocollect")) {
			
			// Walks the gocollect siblings, starting from the first child found by toFC.
			do { // for each value
				// Saves the cursor at this gocollect element because the tag reads below may move
				// it. It is restored before toNextSibling, so the walk continues from the right
				// node.
				BookMark whileBookMark = new BookMark(navigator);
				
				final int id = VTDHelp.intForTag(navigator, "id");
				final String xmlValue = VTDHelp.textForTag(navigator, "value");
				int centsValue;
				
				try {
					// Decimal text becomes int cents. A missing or malformed value makes new
					// BigDecimal throw, and the grade is then stored as 0.
					centsValue = PriceStringUtils.getCentsForDecimal(new BigDecimal(xmlValue));
				} catch (Exception e) {
					e.printStackTrace();
					centsValue = 0;
				}
								
				// Ids 1 to 23 map in order to the grades 5 through 98: id 11 writes mValue50 and
				// id 20 writes mValue92. Any other id is ignored, and its value is dropped.
				switch (id) {
					case 1: mValue5 = centsValue; break;
					case 2: mValue10 = centsValue; break;
					case 3: mValue15 = centsValue; break;
					case 4: mValue18 = centsValue; break;
					case 5: mValue20 = centsValue; break;
					case 6: mValue25 = centsValue; break;
					case 7: mValue30 = centsValue; break;
					case 8: mValue35 = centsValue; break;
					case 9: mValue40 = centsValue; break;
					case 10: mValue45 = centsValue; break;
					case 11: mValue50 = centsValue; break;
					case 12: mValue55 = centsValue; break;
					case 13: mValue60 = centsValue; break;
					case 14: mValue65 = centsValue; break;
					case 15: mValue70 = centsValue; break;
					case 16: mValue75 = centsValue; break;
					case 17: mValue80 = centsValue; break;
					case 18: mValue85 = centsValue; break;
					case 19: mValue90 = centsValue; break;
					case 20: mValue92 = centsValue; break;
					case 21: mValue94 = centsValue; break;
					case 22: mValue96 = centsValue; break;
					case 23: mValue98 = centsValue; break;
				}
				
				whileBookMark.setCursorPosition();
			} while(VTDHelp.toNextSibling(navigator));
		}

		// True at this point: the row was refreshed from the XML.
		return lastUpdatedAfterUpdateStamp;
	}

}
