/*
 * An ORMLite row that ties one comic to one credited person, with a role and a rank, and can write
 * itself as a credit element in two XML forms. The person reference is refreshed from its own
 * table on load, but the comic reference is not, so only the comic's id is filled. Both export
 * methods nest a role element and hand the person element to CreditPerson.
 */
package com.renvinia.android.entity;

import com.renvinia.XMLStringBuilder;
import com.renvinia.android.database.Database;
import com.google.inject.Injector;
import com.google.inject.Inject;
import com.renvinia.android.enums.Role;
import com.renvinia.android.interf.ExportableToCoreXml;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "credit")
public class Credit implements ExportableToCoreXml {
	@Inject
	protected Database mDatabase;
	@Inject
	protected Injector mInjector;
	
	public static final String TABLE_NAME = "credit";
	
	public static final String COLUMN_NAME_CREDITPERSON = "creditPerson_id";
	public static final String COLUMN_NAME_ROLE = "mRole";
	public static final String COLUMN_NAME_RANK = "rank";
	public static final String COLUMN_NAME_COMIC = "comic_id";
		
	@DatabaseField(generatedId = true)
	protected int id;
	
	/**
	 * Foreign key to creditperson. foreignAutoRefresh loads the full person each time a credit is
	 * read.
	 */
	@DatabaseField(columnName = COLUMN_NAME_CREDITPERSON, foreign = true, foreignAutoRefresh = true, index = true)
	private CreditPerson mCreditPerson;
	
	@DatabaseField(columnName = COLUMN_NAME_ROLE)
	private Role mRole;
	
	@DatabaseField(columnName = COLUMN_NAME_RANK)
	private int mRank;
	
	/**
	 * Foreign key without auto refresh, so the comic of a loaded credit has only its id set.
	 */
	@DatabaseField(columnName = COLUMN_NAME_COMIC, foreign = true, index = true)
	private Comic mComic;
	
	public void setCreditPerson(CreditPerson creditPerson) {
		mCreditPerson = creditPerson;
	}
	
	public CreditPerson getCreditPerson() {
		return mCreditPerson;
	}

	public void setRole(Role role) {
		mRole = role;
	}
	
	public void setRank(int rank) {
		this.mRank = rank;
	}
	
	public int getRank() {
		return mRank;
	}
	
	public void setComic(Comic comic) {
		this.mComic = comic;
	}
	
	/**
	 * Copies person, role and rank by reference and keeps this row's id and comic, so the caller
	 * decides which comic the copy belongs to.
	 */
	public void copyFrom(Credit copyCredit) {
		this.mCreditPerson = copyCredit.mCreditPerson;
		this.mRole = copyCredit.mRole;
		this.mRank = copyCredit.mRank;
	}
	
	@Override
	public XMLStringBuilder exportToCoreSubmitXml(XMLStringBuilder xmlStringBuilder, String creditTag, Database database) {
		xmlStringBuilder.appendOpenTag(creditTag);
		
		if (mRole != null) {
			xmlStringBuilder.appendOpenTagWithAttr("role", "id", mRole.getRoleIdentifier());
			xmlStringBuilder.appendEscaped(mRole.getRoleIdentifier());
			xmlStringBuilder.appendCloseTag("role");
		}
		
		if (mCreditPerson != null) {
			mCreditPerson.exportToCoreSubmitXml(xmlStringBuilder, "person");
		}
		
		xmlStringBuilder.appendCloseTag(creditTag);
		
		return xmlStringBuilder;
	}
	
	/**
	 * Builds the same element structure as exportToCoreSubmitXml through plain string appends,
	 * with role and person optional in the same way.
	 */
	public XMLStringBuilder toTemplateXML(final XMLStringBuilder xmlBuilder, final String creditElement) {
		xmlBuilder.append("<" + creditElement + ">");

			if (mRole != null) xmlBuilder.append("<role id=\"" + mRole.getRoleIdentifier() + "\">" + mRole.getRoleIdentifier()+"</role>");

			if (mCreditPerson != null) {
				mCreditPerson.toTemplateXML(xmlBuilder, "person");
			}

		xmlBuilder.append("</" + creditElement + ">");
	    
	    return xmlBuilder;
	}
	
}
