/*
 * Fades and slides a floating action button away as a vertical nested scroll moves content down,
 * and brings it back as the scroll reverses. Each pre-scroll step shifts alpha and translation by
 * the scrolled pixels and records the direction. When the scroll stops part-way, show or hide
 * animates the rest of the way in that direction. scrollState is the only state shared by these
 * callbacks, and it is reset at each scroll start.
 */
package com.renvinia.android.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.renvinia.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FabScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Sign of the latest dy in the current scroll: DOWN for positive, UP for negative, NONE for
     * zero or before any step.
     */
    public enum ScrollState {
        NONE, DOWN, UP
    }

    @NotNull private final Context context;
    /**
     * Pixel distance that fully hides the button, 10% above the collectionsBarHeight dimension; a
     * 100 px dimension gives 110.
     */
    private final float maxScroll;
    @NotNull private ScrollState scrollState;

    public FabScrollBehavior(@NotNull Context context, @Nullable AttributeSet attrs) {
        this.context = context;

        maxScroll = context.getResources().getDimension(R.dimen.collectionsBarHeight) * 1.1f;
        scrollState = ScrollState.NONE;
    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // Clearing the state means a scroll that stops before any step leaves the button where it
        // is.
        this.scrollState = ScrollState.NONE;

        // Accepts only when the axes value equals vertical exactly, so no other scroll reaches the
        // handlers below.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(@NotNull CoordinatorLayout coordinatorLayout, @NotNull V child, @NotNull View target, int dx, int dy, @NotNull int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        // The child must be a FloatingActionButton, or this cast throws.
        FloatingActionButton fab = (FloatingActionButton) child;

        // Fade and slide the button in proportion to the scrolled distance.
        float newAlpha = fab.getAlpha() - ((1f / maxScroll) * dy);
        // With maxScroll 110 and dy 11, alpha goes from 1 to 0.9 and translation from 0 to 11;
        // both are clamped, alpha to 0..1 and translation to 0..maxScroll.
        if (newAlpha < 0f) newAlpha = 0f;
        if (newAlpha > 1f) newAlpha = 1f;
        fab.setAlpha(newAlpha);
        fab.setTranslationY(Math.max(0f, Math.min(maxScroll, fab.getTranslationY() + dy)));
        // A fully faded button stops taking clicks; any alpha above zero makes it clickable again.
        boolean disabled = fab.getAlpha() == 0f;
        fab.setClickable(!disabled);

        if (dy == 0) this.scrollState = ScrollState.NONE;
        else if (dy > 0) this.scrollState = ScrollState.DOWN;
        else this.scrollState = ScrollState.UP;
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);

        // Finish a half-way state in the direction of the last scroll.
        if (child.getTranslationY() > 0f && child.getTranslationY() < maxScroll) {
            // A NONE state, as after a final zero step, leaves a part-way button where it is.
            if (this.scrollState == ScrollState.UP) {
                show(true, (FloatingActionButton) child);
            } else if (this.scrollState == ScrollState.DOWN) {
                hide(true, (FloatingActionButton) child);
            }
        }
    }

    /**
     * Runs two animators together, alpha to 0 and translation to maxScroll; clickability is
     * dropped only when the animated alpha reaches 0. With animate false both have duration 0.
     */
    public void hide(boolean animate, @NotNull FloatingActionButton fab) {
        ValueAnimator va = ValueAnimator.ofFloat(fab.getAlpha(), 0f);
        va.addUpdateListener(animation -> {
            float newAlpha = (float) animation.getAnimatedValue();
            fab.setAlpha(newAlpha);
            if (newAlpha == 0f) {
                fab.setClickable(false);
            }
        });
        va.setDuration(animate ? context.getResources().getInteger(android.R.integer.config_shortAnimTime) : 0);
        va.start();

        ValueAnimator va2 = ValueAnimator.ofFloat(fab.getTranslationY(), maxScroll);
        va2.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            fab.setTranslationY(value);
        });
        va2.setDuration(animate ? context.getResources().getInteger(android.R.integer.config_shortAnimTime) : 0);
        va2.start();
    }

    public void show(boolean animate, @NotNull FloatingActionButton fab) {
        // Clickability returns at once, before the fade-in, whereas hide waits for alpha to reach
        // 0.
        fab.setClickable(true);

        ValueAnimator va = ValueAnimator.ofFloat(fab.getAlpha(), 1f);
        va.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            fab.setAlpha(value);
        });
        va.setDuration(animate ? context.getResources().getInteger(android.R.integer.config_shortAnimTime) : 0);
        va.start();

        ValueAnimator va2 = ValueAnimator.ofFloat(fab.getTranslationY(), 0);
        va2.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            fab.setTranslationY(value);
        });
        va2.setDuration(animate ? context.getResources().getInteger(android.R.integer.config_shortAnimTime) : 0);
        va2.start();
    }
}
