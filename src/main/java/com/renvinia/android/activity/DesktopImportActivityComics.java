/*
 * Comics desktop import activity that supplies a new comics import fragment on each call.
 */
package com.renvinia.android.activity;

import com.renvinia.android.fragment.ImportFragment;

public final class DesktopImportActivityComics extends DesktopImportActivity {
    @Override
    public ImportFragment getNewImportFragment() {
        return new ImportFragmentComics();
    }
}
