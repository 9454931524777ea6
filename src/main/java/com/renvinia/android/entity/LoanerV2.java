/*
 * Concrete loaner that looks up or creates its row by display name and saves its fields with a DAO
 * update, printing any SQL error rather than throwing it.
 */
package com.renvinia.android.entity;

import com.renvinia.android.database.Database;
import com.google.inject.Inject;

import java.sql.SQLException;

public class LoanerV2 extends LoanerV2Base {
    @Inject
    protected Database mDatabase;
	public static LoanerV2 getOrInsertLoaner(Database database, String displayname) {
		return database.getOrInsertDBObject(LoanerV2.class, COLUMN_NAME_DISPLAYNAME, displayname);
	}

	@Override
	public void saveChanges(Database database) {
		try {
			database.getDaoForClass(LoanerV2.class).update(this);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
