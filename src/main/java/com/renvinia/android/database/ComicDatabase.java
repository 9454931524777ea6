package com.renvinia.android.database;

import android.app.Application;

import com.renvinia.android.AppConstants;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;

public final class ComicDatabase extends Database {

    private final Class<DatabaseHelperComics> databaseHelperClass;

    @Override public Class<DatabaseHelperComics> getDatabaseHelperClass() {
        return databaseHelperClass;
    }

    /**
     * The cast relies on the superclass building its helper from getDatabaseHelperClass, which
     * returns DatabaseHelperComics here.
     */
    @Override public DatabaseHelperComics getHelper() {
        DatabaseHelper helper = super.getHelper();
        helper.getClass();
        return (DatabaseHelperComics) helper;
    }

    public ComicDatabase(Application app, AppConstants appConstants, FilePathHelper filePathHelper, Prefs prefs) {
        super(app, appConstants, filePathHelper, prefs);

        // Assigned after super() returns, so this field still reads null if the Database
        // constructor calls getDatabaseHelperClass itself.
        this.databaseHelperClass = DatabaseHelperComics.class;

        app.getClass();
        appConstants.getClass();
        filePathHelper.getClass();
        prefs.getClass();
    }
}
