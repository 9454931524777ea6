/*
 * Declares an activity subclass whose only own member is a log tag.
 */
package com.renvinia.android.activity;

public class YoutubeActivity extends RoboORMSherlockActivity {

    private static final String LOG = "YoutubeActivity";
}
