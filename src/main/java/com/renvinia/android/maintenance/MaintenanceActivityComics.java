/*
 * Maintenance activity whose preference fragment is the comics variant, created fresh on every
 * call.
 */
package com.renvinia.android.maintenance;

public final class MaintenanceActivityComics extends MaintenanceActivity {
    @Override
    public MaintenancePreferenceFragment getNewMaintenancePreferenceFragment() {
        return new MaintenancePreferenceFragmentComics();
    }
}
