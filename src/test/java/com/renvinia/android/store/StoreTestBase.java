package com.renvinia.android.store;

import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;

import org.junit.After;

/** Each store test starts on an empty database (see TestAppStore.releaseDatabase). */
public abstract class StoreTestBase extends TestApp {
    @After
    public void releaseDatabase() {
        TestAppStore.releaseDatabase();
    }
}
