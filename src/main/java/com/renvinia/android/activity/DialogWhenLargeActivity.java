/*
 * Base activity that reports itself as a dialog activity and ignores touches outside its window,
 * so they don't finish it.
 */
package com.renvinia.android.activity;

import android.os.Bundle;

public class DialogWhenLargeActivity extends RoboORMSherlockActivity {
    @Override
    public boolean isDialogActivity() {
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(false);
    }
}
