package com.renvinia.android.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvinia.CLZStringUtils;

/**
 * TextWatcher that reports the new text only when it really differs from the last text seen, so
 * repeated afterTextChanged calls with the same content are reported once.
 */
public abstract class ChangedTextWatcher implements TextWatcher {
	private String mText;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String newText = s.toString();
		if (!CLZStringUtils.equals(mText, newText)) {
			// Stored before the callback, so if textDidChange sets the field back to this same
			// text, that is not reported again.
			mText = newText;
			textDidChange(mText);
		}
	}

	public abstract void textDidChange(String text);
}
