/*
 * Describes a person a collectible is lent to, stored in its own table with display name, sort
 * name, email and address. The display name doubles as the string identifier, so lookups find or
 * create loaners by it. Parsed loaner fields are saved at once through the subclass's saveChanges.
 * The loaner writes itself as a loanedto element for cloud or template XML.
 */
package com.renvinia.android.entity;

import com.renvinia.XMLStringBuilder;
import com.renvinia.android.database.Database;
import com.google.inject.Inject;
import com.renvinia.android.database.StringIdentifyableDBObject;
import com.renvinia.android.util.VTDHelp;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ximpleware.BookMark;
import com.ximpleware.VTDNav;

@DatabaseTable(tableName = LoanerV2Base.TABLE_NAME)
public abstract class LoanerV2Base implements StringIdentifyableDBObject {
	@Inject
	protected Database mDatabase;
	public static final String TABLE_NAME = "loanerv2";

	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_DISPLAYNAME = "displayname";
	public static final String COLUMN_NAME_SORTNAME = "sortname";
	public static final String COLUMN_NAME_EMAIL = "email";
	public static final String COLUMN_NAME_ADDRESS = "address";

	@DatabaseField(generatedId = true, columnName = COLUMN_NAME_ID)
	private int mID;

	/**
	 * Indexed; getOrInsertLoaner searches on this column.
	 */
	@DatabaseField(columnName = COLUMN_NAME_DISPLAYNAME, index = true)
	private String mDisplayName;

	@DatabaseField(columnName = COLUMN_NAME_SORTNAME)
	private String mSortName;

	@DatabaseField(columnName = COLUMN_NAME_EMAIL)
	private String mEmail;

	@DatabaseField(columnName = COLUMN_NAME_ADDRESS)
	private String mAddress;

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String displayName) {
		mDisplayName = displayName;
	}

	public String getSortName() {
		return mSortName;
	}

	public void setSortName(String sortName) {
		mSortName = sortName;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public abstract void saveChanges(Database database);

	/**
	 * Overwrites all four fields from the element at the bookmark, then saves at once. Because
	 * LoanerV2 saves with an update, the loaner must already have a row, as one from
	 * getOrInsertLoaner does.
	 */
	public void parseConnectLoaner(BookMark bookMark, Database database) {
		VTDNav navigator = VTDHelp.getNavigatorAtBookMark(bookMark);

		mDisplayName = VTDHelp.textForTag(navigator, "displayname");
		mSortName = VTDHelp.textForTag(navigator, "sortname");
		mEmail = VTDHelp.textForTag(navigator, "email");
		mAddress = VTDHelp.textForTag(navigator, "address");

		saveChanges(database);
	}

	public void exportToCloudXML(XMLStringBuilder xmlBuilder) {
		xmlBuilder.appendOpenTag("loanedto");

		xmlBuilder.appendWithTagName(mDisplayName, "displayname");
		// The sort name is written twice, as lastname and as sortname.
		xmlBuilder.appendWithTagName(mSortName, "lastname");
		xmlBuilder.appendWithTagName(mSortName, "sortname");
		xmlBuilder.appendWithTagName(mEmail, "email");
		xmlBuilder.appendWithTagName(mAddress, "address");

		xmlBuilder.appendCloseTag("loanedto");
	}

	/**
	 * Template output carries only the display name.
	 */
	public void exportToTemplateXML(XMLStringBuilder xmlBuilder) {
		xmlBuilder.appendOpenTag("loanedto");
			xmlBuilder.appendWithTagName(mDisplayName, "displayname");
		xmlBuilder.appendCloseTag("loanedto");
	}

	public String debugDescription() {
		return getDisplayName() + "/" + getSortName() + "/" + getEmail() + "/" + getAddress();
	}

	/**
	 * The identifier is the display name, so setting one sets the other.
	 */
	@Override
	public void setIdentifier(String id) {
		mDisplayName = id;
	}
}
