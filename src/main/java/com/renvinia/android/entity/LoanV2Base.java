/*
 * Holds one loan of a collectible to a loaner: notes, a hash, a list rank, and three dates, each
 * kept as separate year, month and day integers. parseCloudLoan fills these from a cloud XML loan
 * element and hands its loanedto child to the subclass's parseCloudLoaner. exportToCloudXML writes
 * the same shape back, while exportToTemplateXML writes a shorter, localized form. Subclasses own
 * the loaner and collectible fields and their column mappings. A date part of zero means that part
 * is unset.
 */
package com.renvinia.android.entity;

import android.text.TextUtils;

import com.renvinia.CLZStringUtils;
import com.renvinia.XMLStringBuilder;
import com.renvinia.android.database.Database;
import com.google.inject.Inject;
import com.renvinia.android.util.VTDHelp;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ximpleware.BookMark;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Each row is one loan, and the database generates its id on insert.
 */
@DatabaseTable(tableName = LoanV2Base.TABLE_NAME)
public abstract class LoanV2Base<COLL extends Collectible, LOANER extends LoanerV2Base> {
	@Inject
	protected Database mDatabase;
	public static final String TABLE_NAME = "loanv2";

	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_HASH = "hash";
	public static final String COLUMN_NAME_RANK = "rank";
	public static final String COLUMN_NAME_NOTES = "notes";
	public static final String COLUMN_NAME_LOANER = "loaner";
	public static final String COLUMN_NAME_COLLECTIBLE = "collectible";
	public static final String COLUMN_NAME_RETURN_DATE_DAY = "returndateday";
	public static final String COLUMN_NAME_RETURN_DATE_MONTH = "returndatemonth";
	public static final String COLUMN_NAME_RETURN_DATE_YEAR = "returndateyear";
	public static final String COLUMN_NAME_DUE_DATE_DAY = "duedateday";
	public static final String COLUMN_NAME_DUE_DATE_MONTH = "duedatemonth";
	public static final String COLUMN_NAME_DUE_DATE_YEAR = "duedateyear";
	public static final String COLUMN_NAME_LOAN_DATE_DAY = "loandateday";
	public static final String COLUMN_NAME_LOAN_DATE_MONTH = "loandatemonth";
	public static final String COLUMN_NAME_LOAN_DATE_YEAR = "loandateyear";

	@DatabaseField(generatedId = true, columnName = COLUMN_NAME_ID)
	protected int mID;

	@DatabaseField(columnName = COLUMN_NAME_HASH, index = true)
	protected String mHash;

	/**
	 * Position in a list of loans; fixRanks rewrites it from list order.
	 */
	@DatabaseField(columnName = COLUMN_NAME_RANK, index = true)
	protected int mRank;

	@DatabaseField(columnName = COLUMN_NAME_NOTES)
	protected String mNotes;

	@DatabaseField(columnName = COLUMN_NAME_RETURN_DATE_DAY)
	protected int mReturnDateDay;

	@DatabaseField(columnName = COLUMN_NAME_RETURN_DATE_MONTH)
	protected int mReturnDateMonth;

	@DatabaseField(columnName = COLUMN_NAME_RETURN_DATE_YEAR)
	protected int mReturnDateYear;

	@DatabaseField(columnName = COLUMN_NAME_DUE_DATE_DAY)
	protected int mDueDateDay;

	@DatabaseField(columnName = COLUMN_NAME_DUE_DATE_MONTH)
	protected int mDueDateMonth;

	@DatabaseField(columnName = COLUMN_NAME_DUE_DATE_YEAR)
	protected int mDueDateYear;

	@DatabaseField(columnName = COLUMN_NAME_LOAN_DATE_DAY)
	protected int mLoanDateDay;

	@DatabaseField(columnName = COLUMN_NAME_LOAN_DATE_MONTH)
	protected int mLoanDateMonth;

	@DatabaseField(columnName = COLUMN_NAME_LOAN_DATE_YEAR)
	protected int mLoanDateYear;

	public abstract LOANER getLoaner();
	public abstract void setLoaner(LOANER loaner);

	public abstract COLL getCollectible();
	public abstract void setCollectible(COLL coll);

	/**
	 * A return date counts only when all three parts are nonzero, so a partly filled date reads as
	 * not returned.
	 */
	public boolean hasReturnDate() {
		return (mReturnDateYear != 0) && (mReturnDateMonth != 0) && (mReturnDateDay != 0);
	}

	public abstract LOANER parseCloudLoaner(BookMark bookMark, Database database);

	/**
	 * Each child lookup moves the navigator, so the cursor is reset to the bookmark before every
	 * lookup and again at the end, which leaves the caller at the loan element. A missing date
	 * element, or a navigation error, leaves that date's fields unchanged, and parsing goes on.
	 */
	public void parseCloudLoan(BookMark bookMark, Database database) {
		bookMark.setCursorPosition();

		VTDNav vn = VTDHelp.getNavigatorAtBookMark(bookMark);

		mHash = VTDHelp.textForTag(vn, "hash");
		mNotes = VTDHelp.textForTag(vn, "loannotes");

		try {
			if (vn.toElement(VTDNav.FC, "loandate")) {
				mLoanDateYear = VTDHelp.intForTag(vn, "year");
				mLoanDateMonth = VTDHelp.intForTag(vn, "month");
				mLoanDateDay = VTDHelp.intForTag(vn, "day");
			}
		}
		catch (NavException e) {
			e.printStackTrace();
		}

		bookMark.setCursorPosition();

		try {
			if (vn.toElement(VTDNav.FC, "duedate")) {
				mDueDateYear = VTDHelp.intForTag(vn, "year");
				mDueDateMonth = VTDHelp.intForTag(vn, "month");
				mDueDateDay = VTDHelp.intForTag(vn, "day");
			}
		}
		catch (NavException e) {
			e.printStackTrace();
		}

		bookMark.setCursorPosition();

		try {
			if (vn.toElement(VTDNav.FC, "returndate")) {
				mReturnDateYear = VTDHelp.intForTag(vn, "year");
				mReturnDateMonth = VTDHelp.intForTag(vn, "month");
				mReturnDateDay = VTDHelp.intForTag(vn, "day");
			}
		}
		catch (NavException e) {
			e.printStackTrace();
		}

		bookMark.setCursorPosition();

		try {
			if (vn.toElement(VTDNav.FC, "loanedto")) {
				// Marks the loanedto element so the subclass parser reads the loaner's fields from
				// there.
				BookMark newBookMark = new BookMark(vn);

				LOANER loaner = parseCloudLoaner(newBookMark, database);
				setLoaner(loaner);
			}
		}
		catch (NavException e) {
			e.printStackTrace();
		}

		bookMark.setCursorPosition();
	}

	/**
	 * Sets each loan's rank to its index, so a list of three gets ranks 0, 1 and 2; a null list
	 * changes nothing.
	 */
	static public void fixRanks(List<? extends LoanV2Base> loans) {
		if (loans == null) {
			loans = Collections.emptyList();
		}

		for (int i = 0; i < loans.size(); i++) {
			LoanV2Base loan = loans.get(i);
			loan.setRank(i);
		}
	}

	public void setRank(int rank) {
		mRank = rank;
	}

	/**
	 * Always writes the open and close tags, but writes the child parts only when all three are
	 * positive. Year pads to four digits and month and day to two, so year 987, month 3, day 9
	 * gives 0987, 03, 09 and 0987/03/09.
	 */
	private static void exportCloudDate(XMLStringBuilder xmlBuilder, int year, int month, int day, String tagName) {
		xmlBuilder.appendOpenTag(tagName);

		if ((year > 0) && (month > 0) && (day > 0)) {
			xmlBuilder.appendWithTagName(String.format(Locale.US, "%04d", year), "year");
			xmlBuilder.appendWithTagName(String.format(Locale.US, "%02d", month), "month");
			xmlBuilder.appendWithTagName(String.format(Locale.US, "%02d", day), "day");
			xmlBuilder.appendWithTagName(String.format(Locale.US, "%04d/%02d/%02d", year, month, day), "date");
		}

		xmlBuilder.appendCloseTag(tagName);
	}

	public void exportToCloudXML(XMLStringBuilder xmlBuilder) {
		xmlBuilder.appendOpenTag("loan");

			// Writes the hash, the notes, the loaner if one is set, then the loan, due and return
			// dates; an unset date still appears as an empty element.
			xmlBuilder.appendWithTagName(mHash, "hash");
			xmlBuilder.appendWithTagName(mNotes, "loannotes");

			if (getLoaner() != null) {
				getLoaner().exportToCloudXML(xmlBuilder);
			}

			exportCloudDate(xmlBuilder, mLoanDateYear, mLoanDateMonth, mLoanDateDay, "loandate");
			exportCloudDate(xmlBuilder, mDueDateYear, mDueDateMonth, mDueDateDay, "duedate");
			exportCloudDate(xmlBuilder, mReturnDateYear, mReturnDateMonth, mReturnDateDay

					, "returndate");

		xmlBuilder.appendCloseTag("loan");
	}

	/**
	 * Writes the loaner and the loan and due dates as localized text; the return date is left out.
	 */
	public void exportToTemplateXML(XMLStringBuilder xmlBuilder) {
		xmlBuilder.appendOpenTag("loan");
		{
			if (getLoaner() != null) {
				getLoaner().exportToTemplateXML(xmlBuilder);
			}

			String strLoanDate = CLZStringUtils.localizedDate(mLoanDateYear, mLoanDateMonth, mLoanDateDay, false);
			// A date whose localized text is empty is left out, tags and all.
			if (!TextUtils.isEmpty(strLoanDate)) {
				xmlBuilder.append("<loandate><date>");
				xmlBuilder.append(strLoanDate);
				xmlBuilder.append("</date></loandate>");
			}

			String strDueDate = CLZStringUtils.localizedDate(mDueDateYear, mDueDateMonth, mDueDateDay, false);
			if (!TextUtils.isEmpty(strDueDate)) {
				xmlBuilder.append("<duedate><date>");
				xmlBuilder.append(strDueDate);
				xmlBuilder.append("</date></duedate>");
			}
		}
		xmlBuilder.appendCloseTag("loan");
	}

	public void duplicateTo(LoanV2Base loan, Collectible coll) {

	}

	/**
	 * Unset dates print as 0000/00/00, and the loaner line appears only when a loaner is set.
	 */
	public String debugDescription() {
		StringBuilder ret = new StringBuilder("LOAN:\n");

		ret.append("note: "); ret.append(mNotes); ret.append("\n");
		ret.append(String.format(Locale.US, "loand: %04d/%02d/%02d\n", mLoanDateYear, mLoanDateMonth, mLoanDateDay));
		ret.append(String.format(Locale.US, "dued: %04d/%02d/%02d\n", mDueDateYear, mDueDateMonth, mDueDateDay));
		ret.append(String.format(Locale.US, "retd: %04d/%02d/%02d\n", mReturnDateYear, mReturnDateMonth, mReturnDateDay));

		if (getLoaner() != null) {
			ret.append(getLoaner().debugDescription());
			ret.append("\n");
		}

		return ret.toString();
	}
}
