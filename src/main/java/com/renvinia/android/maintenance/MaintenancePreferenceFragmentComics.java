/*
 * Comics maintenance preferences. The screen is built from five categories added by base-class
 * helpers, in the order listed. The class also supplies the comics desktop import activity class
 * and a delete-database work fragment. Both factory methods return a new object each time they are
 * called, rather than reusing one.
 */
package com.renvinia.android.maintenance;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceScreen;

import com.renvinia.android.activity.DesktopImportActivity;
import com.renvinia.android.activity.DesktopImportActivityComics;
import com.renvinia.android.fragment.DeleteDatabaseWorkFragment;

public final class MaintenancePreferenceFragmentComics extends MaintenancePreferenceFragment {

    @Override
    public void addPreferences(@NonNull PreferenceScreen preferenceScreen) {
        addClzCloudCategory(preferenceScreen);
        addClearDatabaseCategory(preferenceScreen);
        addOldImportCategory(preferenceScreen);
        addManagePickListsCategeory(preferenceScreen);
        addDiagnosticsCategory(preferenceScreen);
    }

    @Override
    public Class<? extends DesktopImportActivity> getDesktopImportActivityClass() {
        return DesktopImportActivityComics.class;
    }

    @Override
    public DeleteDatabaseWorkFragment getNewDeleteDatabaseWorkFragment() {
        return new DeleteDatabaseWorkFragmentComics();
    }
}
