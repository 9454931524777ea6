/*
 * Lookup entity for grading companies, with a static helper that supplies the built-in company
 * names.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "gradingcompany")
public class GradingCompany extends LookUpItem {

	public static final String TABLE_NAME = "gradingcompany";
	
	/**
	 * Returns a new mutable list on each call, so callers may change it freely; the order of the
	 * names is fixed.
	 */
	public static List<String> getStandardGradingCompanyNames() {
		final List<String> standardList = new ArrayList<String>(3);
		standardList.add("CGC");
		standardList.add("CBCS");
		standardList.add("PGX");
		return standardList;
	}
	
}
