/*
 * Editor-action listener that reacts to the keyboard's search action or an Enter key press, and
 * hands non-empty text to the subclass's onEditorSearch.
 */
package com.renvinia.android.util;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.apache.commons.lang3.StringUtils;

public abstract class OnEditorSearchActionListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action returns false, so the TextView keeps its default handling.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) == false) {
            return false;
        }

        if (view.getText() != null && StringUtils.isNotEmpty(view.getText().toString())) {
            onEditorSearch(view);
        }

        // The event is consumed even when the text is empty, so an empty submit does nothing.
        return true;
    }

    public abstract void onEditorSearch(TextView view);

}
