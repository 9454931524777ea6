/*
 * Deprecated base activity that shows as a dimmed, centred window on large layouts and fills the
 * screen otherwise, unless a subclass returns true from overrideDialog. It offers helpers to push,
 * add, slide up or set a root fragment in a container, each with its own animations. Every push is
 * added to the back stack, while setRoot is not. The back stack listener refreshes the title from
 * getActivtyTitle 500 ms after each change. updateTitle uses the support action bar when there is
 * one and the window title otherwise.
 */
package com.renvinia.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.BackEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renvinia.R;
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment;

@Deprecated
public abstract class OptionalFullScreenActivity extends RoboORMSherlockActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature can only be requested before content is set, so this runs first in
        // onCreate. Subclasses calling setContentView after super.onCreate keep this order.
        if (getResources().getBoolean(R.bool.large_layout) && !overrideDialog()) {
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            WindowManager.LayoutParams params = getWindow().getAttributes();

            params.alpha = 1.0f;
            // The window stays fully opaque while the activity behind it is dimmed to half.
            params.dimAmount = 0.5f;

            getWindow().setAttributes(params);

            DisplayMetrics metrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = 0;
            int height = 0;

            // The longer side gets 60% and the shorter side 90%. A 1200x1920 portrait screen gives
            // a 1080x1152 window. A 1920x1200 landscape screen gives 1152x1080.
            if (metrics.heightPixels > metrics.widthPixels) {
                width = (int)(metrics.widthPixels * 0.9);
                height = (int)(metrics.heightPixels * 0.6);
            } else {
                width = (int)(metrics.widthPixels * 0.6);
                height = (int)(metrics.heightPixels * 0.9);
            }

            getWindow().setLayout(width, height);
        }

        // Only onBackStackChanged acts. The other callbacks are empty.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChangeCancelled() {

            }

            @Override
            public void onBackStackChangeCommitted(final Fragment fragment, final boolean pop) {

            }

            public void onBackStackChangeProgressed(final BackEventCompat backEvent) {

            }

            @Override
            public void onBackStackChangeStarted(final Fragment fragment, final boolean pop) {

            }

            @Override
            public void onBackStackChanged() {
                updateTitleWithDelay();
            }
        });
    }

    public boolean overrideDialog() {
        return false;
    }

    public abstract String getActivtyTitle();

    /**
     * Replace removes the current fragment from the container. Because the step is on the back
     * stack, a pop restores it with the push_right animations.
     */
    public void pushFragment(final Fragment fragment, final String tag, final int containerViewId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        ft.addToBackStack(null);
        ft.replace(containerViewId, fragment, tag);
        ft.commit();
    }

    /**
     * Unlike pushFragment, the current fragment stays in the container under the new one.
     */
    public void pushAddFragment(final Fragment fragment, final String tag, final int containerViewId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        ft.addToBackStack(null);
        ft.add(containerViewId, fragment, tag);
        ft.commit();
    }

    public void pushFromBottom(final Fragment fragment, final String tag, final int containerViewId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_top, R.anim.slide_out_top);

        ft.addToBackStack(null);
        ft.add(containerViewId, fragment, tag);
        ft.commit();
    }

    /**
     * On large layouts the fragment is shown as a dialog, and containerViewId is ignored.
     * Otherwise it slides up from the bottom into the container.
     */
    public void showAsDialogOnLarge(final OptionalFullscreenDialogFragment fragment, final String tag, final int containerViewId) {
        if (getResources().getBoolean(R.bool.large_layout)) {
            fragment.show(getSupportFragmentManager(), tag);
        } else {
            pushFromBottom(fragment, tag, containerViewId);
        }
    }

    /**
     * Not added to the back stack, so back can't pop the root and the pop animations don't apply
     * to it. Calling it twice adds a second fragment to the same container.
     */
    public void setRoot(final Fragment fragment, final String tag, final int containerViewId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.setCustomAnimations(0, 0, R.anim.push_right_in, R.anim.push_right_out);

        ft.add(containerViewId, fragment, tag);
        ft.commit();
    }

    public void updateTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getActivtyTitle());
        } else {
            setTitle(getActivtyTitle());
        }
    }

    /**
     * The handler posts to the looper of the calling thread. The title is read when the delay
     * ends, not when the change happens.
     */
    public void updateTitleWithDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTitle();
            }
        }, 500);
    }
}
