package com.renvinia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import com.renvinia.android.activity.MainComic;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Job 1: the app starts from the manifest's launcher to its main screen on an empty collection. */
public class StartTest extends TestApp {
    @Test
    public void launcherOpensMainScreenOnEmptyCollection() {
        CLZApplicationComics app = (CLZApplicationComics) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainComic.class.getName(), launch.getComponent().getClassName());

        AppCompatActivity main = Robolectric.buildActivity(MainComic.class, launch).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(main.isFinishing());
        assertNotNull(main.getSupportActionBar());
        assertEquals(0, app.getDatabase().getHelper().getTotalNumberOfCollectibles());
    }
}
