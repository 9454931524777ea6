/*
 * Bundles the app constants, database and pick-list info provider into one immutable holder for
 * the bulk-edit code, filled through the constructor and read back through getters.
 */
package com.renvinia.android.edit;

import com.renvinia.android.AppConstants;
import com.renvinia.android.database.Database;
import com.renvinia.android.picklists.PickListInfoProvider;

public final class EditMultipleContext {
    
    private final AppConstants appConstants;
    private final Database database;
    private final PickListInfoProvider pickListInfoProvider;
    
    /**
     * Each argument is stored as given, with no null checks; the fields are final, so the three
     * references never change after construction.
     */
    public EditMultipleContext(AppConstants appConstants, Database database, PickListInfoProvider pickListInfoProvider) {
        this.appConstants = appConstants;
        this.database = database;
        this.pickListInfoProvider = pickListInfoProvider;
    }
    
    public final AppConstants getAppConstants() {
        return appConstants;
    }
    
    public final Database getDatabase() {
        return database;
    }
    
    public final PickListInfoProvider getPickListInfoProvider() {
        return pickListInfoProvider;
    }
    
}
