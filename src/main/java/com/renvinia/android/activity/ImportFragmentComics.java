/*
 * Comics import fragment that supplies the base import flow with comics-specific parts. It returns
 * a collectible parser config bound to the application's database, a look-up item parser config,
 * and the fragment class used to delete the database. Both config getters build a new object on
 * every call.
 */
package com.renvinia.android.activity;

import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.CollectibleParserConfigComics;
import com.renvinia.android.LookUpItemParserConfigComics;
import com.renvinia.android.fragment.DeleteDatabaseWorkFragment;
import com.renvinia.android.fragment.ImportFragment;
import com.renvinia.android.maintenance.DeleteDatabaseWorkFragmentComics;
import com.renvinia.android.roboguice.CollectibleParserConfigInterface;
import com.renvinia.android.roboguice.LookUpItemParserConfigInterface;

public final class ImportFragmentComics extends ImportFragment {
    @Override
    public CollectibleParserConfigInterface getCollectibleConfigProvider() {
        // The database comes from the application singleton, so that instance must already exist
        // when this is called.
        return new CollectibleParserConfigComics<>(CLZApplicationComics.Companion.getInstance().getDatabase());
    }

    @Override
    public LookUpItemParserConfigInterface getLookUpItemParserConfigInterface() {
        return new LookUpItemParserConfigComics();
    }

    @Override
    public Class<? extends DeleteDatabaseWorkFragment> getDeleteDatabaseWorkFragmentClass() {
        return DeleteDatabaseWorkFragmentComics.class;
    }
}
