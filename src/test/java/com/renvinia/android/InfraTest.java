/*
 * Checks under Robolectric that resource IDs from the app's R class and from AppCompat's R class
 * resolve to the expected entry and type names, and that the app_name string, looked up by name,
 * reads as shown.
 */
package com.renvinia.android;

import android.app.Application;
import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfraTest {
    @Test
    public void ids() {
        Resources r = RuntimeEnvironment.getApplication().getResources();
        assertEquals("maxHeight", r.getResourceEntryName(com.renvinia.R.attr.maxHeight));
        assertEquals("attr", r.getResourceTypeName(com.renvinia.R.attr.maxHeight));
        // getIdentifier finds the string by name, type and package at run time rather than through
        // a generated constant.
        assertEquals("Comics", RuntimeEnvironment.getApplication().getString(r.getIdentifier("app_name", "string", "com.renvinia.javamobile.android.comics")));
        assertEquals("abc_fade_in", r.getResourceEntryName(androidx.appcompat.R.anim.abc_fade_in));
        assertEquals("anim", r.getResourceTypeName(androidx.appcompat.R.anim.abc_fade_in));
        assertEquals("colorPrimary", r.getResourceEntryName(androidx.appcompat.R.attr.colorPrimary));
    }
}
