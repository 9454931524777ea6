/*
 * Orders LookUpItem objects by applying the inherited alphanumeric comparison to each item's
 * generated sort name.
 */
package com.renvinia.android.util;

import com.renvinia.AlphaNumComparator;
import com.renvinia.android.entity.LookUpItem;

public class LookUpItemAlphaNumComparator extends AlphaNumComparator {

	private static final String LOG = LookUpItemAlphaNumComparator.class.getName();
	
	public int compare(LookUpItem theParam1, LookUpItem theParam2) {
		return compare(theParam1.getGeneratedSortName(), theParam2.getGeneratedSortName());
	}
}
