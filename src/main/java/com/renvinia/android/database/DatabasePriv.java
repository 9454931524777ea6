/*
 * Holds the application, constants, file-path helper and preferences that Database also receives,
 * and rejects a null for any of them with IllegalArgumentException. Database calls this
 * constructor first, so this check runs before Database's own.
 */
package com.renvinia.android.database;

import android.app.Application;

import com.renvinia.android.AppConstants;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;

public class DatabasePriv {

    private final Application application;
    private final AppConstants appConstants;
    private final FilePathHelper filePathHelper;
    private final Prefs prefs;

    public DatabasePriv(Application application, AppConstants appConstants, FilePathHelper filePathHelper, Prefs prefs) {
        if (application == null || appConstants == null || filePathHelper == null || prefs == null) throw new IllegalArgumentException();

        this.application = application;
        this.appConstants = appConstants;
        this.filePathHelper = filePathHelper;
        this.prefs = prefs;
    }
}
