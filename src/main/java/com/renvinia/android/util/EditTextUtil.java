/*
 * Returns an EditText's text trimmed of surrounding whitespace, or "" for a null EditText; for
 * example, "  abc " becomes "abc".
 */
package com.renvinia.android.util;

import android.widget.EditText;

public class EditTextUtil {

	public static String getSanitizedString(EditText et) {
		String text = et != null ? et.getText().toString() : null;
		if(text == null) {
			text = "";
		}
		return text.trim();
	}
	
}
