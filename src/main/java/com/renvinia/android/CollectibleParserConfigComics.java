/*
 * Builds the parser configuration for comics by pairing the Comic entity class with the DAO that
 * the Database returns for it. The Database is set either by field injection, when the no-argument
 * constructor is used, or by the second constructor. Either one must run before
 * getCollectibleParserConfig is called.
 */
package com.renvinia.android;

import com.google.inject.Inject;
import com.renvinia.android.database.Database;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.roboguice.CollectibleParserConfigInterface;

import java.sql.SQLException;

public class CollectibleParserConfigComics<T extends Collectible> implements CollectibleParserConfigInterface {
    private static final String LOG = CollectibleParserConfigComics.class.getName();

    @Inject
    private Database mDatabase;

    public CollectibleParserConfigComics() {
    }

    public CollectibleParserConfigComics(Database database) {
        mDatabase = database;
    }

    @Override
    public CollectibleParserConfig getCollectibleParserConfig() {
        // The result stays null if the lookup throws any RuntimeException, including a
        // NullPointerException when no Database was set. In that case the stack trace is printed
        // and callers receive null instead of an exception.
        CollectibleParserConfig collectibleParserConfig = null;
        try {
            collectibleParserConfig = new CollectibleParserConfig(Comic.class, mDatabase.getDaoForClass(Comic.class));

        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return collectibleParserConfig;
    }


}
