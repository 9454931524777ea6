/*
 * Gives the app's screens RoboGuice injection and lifecycle events on top of AppCompatActivity.
 * onCreate gets the injector and the event manager, injects the @Inject fields, applies the theme
 * and only then calls super. Each lifecycle callback then fires the matching RoboGuice event
 * through eventManager. Start-like callbacks fire after super, while onStop and onDestroy fire
 * before it and use finally blocks, so super still runs if an observer throws. The loading overlay
 * is a fragment laid over android.R.id.content, and mIndeterminateLoadingFragment records whether
 * it is shown.
 */
package com.renvinia.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvinia.android.CLZApplication;
import com.renvinia.android.fragment.IndeterminateLoadingFragment;
import com.renvinia.android.roboguice.AppThemeProvider;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;
import roboguice.activity.event.OnActivityResultEvent;
import roboguice.activity.event.OnContentChangedEvent;
import roboguice.activity.event.OnNewIntentEvent;
import roboguice.activity.event.OnPauseEvent;
import roboguice.activity.event.OnRestartEvent;
import roboguice.activity.event.OnResumeEvent;
import roboguice.activity.event.OnSaveInstanceStateEvent;
import roboguice.activity.event.OnStopEvent;
import roboguice.context.event.OnConfigurationChangedEvent;
import roboguice.context.event.OnCreateEvent;
import roboguice.context.event.OnDestroyEvent;
import roboguice.context.event.OnStartEvent;
import roboguice.event.EventManager;
import roboguice.inject.RoboInjector;
import roboguice.util.RoboContext;

/**
 * Base of the app's screens: an AppCompatActivity whose @Inject fields RoboGuice fills before
 * onCreate runs, as roboguice.activity.RoboActionBarActivity does, with a full-screen loading
 * overlay that subclasses can show and hide.
 */
public class RoboORMSherlockActivity extends AppCompatActivity implements RoboContext {

    /**
     * The tag under which the overlay fragment is added to the content container.
     */
    private static final String FRAGMENT_TAG_INDETERMINATE_LOADING = "FRAGMENT_TAG_INDETERMINATE_LOADING";

    protected EventManager eventManager;
    /**
     * Returned by getScopedObjectMap, as RoboContext requires, to hold the objects RoboGuice
     * scopes to this activity.
     */
    protected HashMap<Key<?>, Object> scopedObjects = new HashMap<Key<?>, Object>();

    /**
     * Filled by injectMembersWithoutViews in onCreate, before any subclass code runs.
     */
    @Inject protected Injector mInjector;

    /**
     * The overlay that is showing, or null when there is none. Show and hide rely only on this
     * field, not on a tag lookup in the FragmentManager.
     */
    private IndeterminateLoadingFragment mIndeterminateLoadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before setTheme and super.onCreate, so subclasses and the theme lookup
        // can use injected fields. No content view exists yet, which is why view injection is left
        // out.
        final RoboInjector injector = RoboGuice.getInjector(this);
        eventManager = injector.getInstance(EventManager.class);
        injector.injectMembersWithoutViews(this);
        // The skin picked in Settings, set before any view is made.
        AppThemeProvider.Theme theme = CLZApplication.getInstance().getPrefs().getCurrentTheme();
        // setTheme must come before super.onCreate, so the theme is in place before any view is
        // inflated. With the default isDialogActivity of false, the plain theme resource is used.
        setTheme(isDialogActivity() ? theme.getThemeDialogResourceID() : theme.getThemeResourceID());
        super.onCreate(savedInstanceState);
        // Fired after super.onCreate, so observers receive an activity that has already been
        // created.
        eventManager.fire(new OnCreateEvent<RoboORMSherlockActivity>(this, savedInstanceState));
    }

    /**
     * Screens that show as a dialog on large layouts return true.
     */
    public boolean isDialogActivity() {
        return false;
    }

    public boolean isShowingIndeterminateLoadingDialog() {
        return mIndeterminateLoadingFragment != null;
    }

    /**
     * Lays a loading overlay over the whole content; a second call while it shows does nothing.
     */
    public void showIndeterminateLoadingDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the state is saved, nothing is added and the field stays null. A later call, once
        // the state is no longer saved, can show the overlay.
        if (fragmentManager.isStateSaved() || mIndeterminateLoadingFragment != null) {
            return;
        }

        IndeterminateLoadingFragment fragment = new IndeterminateLoadingFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The four arguments are the enter, exit, pop-enter and pop-exit animations, and all of
        // them fade.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.add(android.R.id.content, fragment, FRAGMENT_TAG_INDETERMINATE_LOADING);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commitAllowingStateLoss();

        // Set right after commit, although the transaction runs later. A second call in the same
        // frame therefore already sees the field and returns.
        mIndeterminateLoadingFragment = fragment;
    }

    public void hideIndeterminateLoadingDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With the state saved, nothing is removed and the field stays set. The overlay remains
        // until hide is called again after the state is restored.
        if (fragmentManager.isStateSaved() || mIndeterminateLoadingFragment == null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(mIndeterminateLoadingFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commitAllowingStateLoss();

        // Cleared so that the next show adds a new overlay.
        mIndeterminateLoadingFragment = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        eventManager.fire(new OnRestartEvent(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventManager.fire(new OnStartEvent<RoboORMSherlockActivity>(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventManager.fire(new OnResumeEvent(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventManager.fire(new OnPauseEvent(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        eventManager.fire(new OnNewIntentEvent(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        eventManager.fire(new OnSaveInstanceStateEvent(this, outState));
    }

    @Override
    protected void onStop() {
        // Observers hear the stop first, and the finally block makes sure super.onStop runs even
        // if one of them throws.
        try {
            eventManager.fire(new OnStopEvent(this));
        } finally {
            super.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The event is fired, then the injector is destroyed, then super runs. The nested finally
        // blocks run each later step even if an earlier one throws.
        try {
            eventManager.fire(new OnDestroyEvent<RoboORMSherlockActivity>(this));
        } finally {
            try {
                RoboGuice.destroyInjector(this);
            } finally {
                super.onDestroy();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Read before super, so the event carries the configuration as it was on entry together
        // with newConfig.
        final Configuration currentConfig = getResources().getConfiguration();
        super.onConfigurationChanged(newConfig);
        eventManager.fire(new OnConfigurationChangedEvent<RoboORMSherlockActivity>(this, currentConfig, newConfig));
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // eventManager is null until onCreate assigns it, so a content change reported before that
        // fires no event.
        if (eventManager != null) {
            eventManager.fire(new OnContentChangedEvent(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        eventManager.fire(new OnActivityResultEvent(this, requestCode, resultCode, data));
    }

    @Override
    public Map<Key<?>, Object> getScopedObjectMap() {
        return scopedObjects;
    }
}
