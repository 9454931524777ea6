/*
 * CoordinatorLayout behavior that slides a bar down out of view and fades it as content scrolls,
 * then brings it back on upward scrolls. Each pre-scroll step adds dy to the child's translation,
 * clamped to 0..barHeight. The same step moves alpha by dy/barHeight and records the direction in
 * scrollState. When a scroll stops with the bar partway, the last direction decides whether show
 * or hide animates it the rest of the way. An optional interactable view is clickable and enabled
 * only while the bar sits at translation 0.
 */
package com.renvinia.android.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.renvinia.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class CollectionsBarScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
  private final Context context;
  /**
   * 1.1 times the bar height dimension, so the hidden position moves the bar a little past its own
   * height; a 56px dimension gives 61.6px.
   */
  private final float barHeight;
  /**
   * Direction of the latest pre-scroll step; reset to NONE when each nested scroll starts.
   */
  private ScrollState scrollState;
  /**
   * May be null; every toggle below checks for that before use.
   */
  private View interactableChildToToggleInputFor;

  public enum ScrollState {
    NONE, DOWN, UP;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
      return $ENTRIES;
    }
  }

  public CollectionsBarScrollBehavior(Context ctx, AttributeSet attrs) {
    super();

    context = ctx;
    Resources r = context.getResources();
    barHeight = 1.1f * r.getDimension(R.dimen.collectionsBarHeight);
    scrollState = ScrollState.NONE;
  }

  public final Context getContext() { return context; }
  public final View getInteractableChildToToggleInputFor() { return interactableChildToToggleInputFor; }
  public final void setInteractableChildToToggleInputFor(View view) { interactableChildToToggleInputFor = view; }

  @Override
  public void onNestedPreScroll(
    CoordinatorLayout coordinatorLayout,
    @NonNull V child,
    View target,
    int dx,
    int dy,
    int[] consumed,
    int type
  ) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

    // Example with barHeight 110: translation 100 and dy 20 gives min(110, 120) = 110, while
    // translation 100 and dy -150 gives max(0, -50) = 0. Nothing is written into consumed, so the
    // scrolling target still gets the whole dy.
    float newTranslationY = Math.max(0f, Math.min(barHeight, child.getTranslationY() + dy));
    child.setTranslationY(newTranslationY);

    if(dy == 0) {
      scrollState = ScrollState.NONE;
    } else if(dy > 0) {
      scrollState = ScrollState.DOWN;
    } else {
      scrollState = ScrollState.UP;
    }

    // use dy to change alpha as well
    float coef = 1f / barHeight;
    // A full barHeight of scrolling takes alpha from 1 to 0; with barHeight 100, alpha 1 and dy 25
    // the new alpha is 0.75, then it is clamped to 0..1.
    float newAlpha = child.getAlpha() - coef * dy;
    if(newAlpha < 0f) {
      newAlpha = 0f;
    } else if(newAlpha > 1f) {
      newAlpha = 1f;
    }
    child.setAlpha(newAlpha);

    // Input is enabled only when the bar is fully in place, not while it is partly shown.
    boolean enable = newTranslationY == 0;
    if(interactableChildToToggleInputFor != null) {
      interactableChildToToggleInputFor.setClickable(enable);
    }
    if(interactableChildToToggleInputFor != null) {
      interactableChildToToggleInputFor.setEnabled(enable);
    }
  }

  @Override
  public boolean onStartNestedScroll(
    CoordinatorLayout coordinatorLayout,
    @NonNull V child,
    @NonNull View directTargetChild,
    @NonNull View target,
    int axes,
    int type
  ) {
    scrollState = ScrollState.NONE;
    // Only a purely vertical axis value is accepted; a combined horizontal and vertical value
    // returns false, and the behavior then gets no further callbacks for that scroll.
    return (axes == ViewCompat.SCROLL_AXIS_VERTICAL);
  }

  @Override
  public void onStopNestedScroll(
    CoordinatorLayout coordinatorLayout,
    @NonNull V child,
    View target,
    int type
  ) {
    super.onStopNestedScroll(coordinatorLayout, child, target, type);

    // Only a bar left partway settles; at exactly 0 or barHeight, or when the last step had dy 0,
    // it stays where it is.
    if(child.getTranslationY() > 0 && child.getTranslationY() < barHeight) {
      if(scrollState == ScrollState.UP) {
        show(true, child);
      } else if(scrollState == ScrollState.DOWN) {
        hide(true, child);
      }
    }
  }

  public final void hide(boolean animate, View view) {
    // Moves from the current offset to barHeight while a second animator fades alpha to 0 over the
    // same duration.
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getTranslationY(), barHeight);

    valueAnimator.addUpdateListener(
      animator -> {
        Object animatedValue = animator.getAnimatedValue();

        Float value = (Float) animatedValue;

        view.setTranslationY(value);

        // The boxed Float is unboxed for this compare, so while hiding, input stays enabled only
        // if the animation starts at exactly 0.
        boolean enable = value == 0f;
        if(interactableChildToToggleInputFor != null) {
          interactableChildToToggleInputFor.setClickable(enable);
        }
        if(interactableChildToToggleInputFor != null) {
          interactableChildToToggleInputFor.setEnabled(enable);
        }
      });
    // Zero duration when animate is false, so the bar jumps to its end state instead of easing.
    valueAnimator.setDuration(animate ? context.getResources().getInteger(android.R.integer.config_shortAnimTime) : 0L);
    valueAnimator.start();

    // Alpha runs on its own animator starting from the current alpha, not from 1.
    ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(view.getAlpha(), 0f);
    valueAnimator2.addUpdateListener(
      alphaAnimator -> {
        Object animatedValue = alphaAnimator.getAnimatedValue();

        Float value = (Float) animatedValue;
        view.setAlpha(value);
      });
    valueAnimator2.setDuration(animate ? context.getResources().getInteger(android.R.integer.config_shortAnimTime) : 0L);
    valueAnimator2.start();
  }


  public final void show(boolean animate, View view) {
    // hide leaves visibility as it is, so this makes sure a view set invisible or gone can be seen
    // again.
    view.setVisibility(View.VISIBLE);

    ValueAnimator valueAnimator = ValueAnimator.ofFloat(view.getTranslationY(), 0f);

    valueAnimator.addUpdateListener(
      animator -> {
        Object animatedValue = animator.getAnimatedValue();

        Float value = (Float) animatedValue;
        view.setTranslationY(value);

        // Input turns back on only once the animated offset reaches exactly 0.
        boolean enable = value == 0f;
        if(interactableChildToToggleInputFor != null) {
          interactableChildToToggleInputFor.setClickable(enable);
        }
        if(interactableChildToToggleInputFor != null) {
          interactableChildToToggleInputFor.setEnabled(enable);
        }
      });
    valueAnimator.setDuration(animate ? context.getResources().getInteger(android.R.integer.config_shortAnimTime) : 0L);
    valueAnimator.start();

    ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(view.getAlpha(), 1f);

    valueAnimator2.addUpdateListener(
      alphaAnimator -> {
        Object animatedValue = alphaAnimator.getAnimatedValue();

        Float value = (Float) animatedValue;
        view.setAlpha(value);
      });
    valueAnimator2.setDuration(animate ? context.getResources().getInteger(android.R.integer.config_shortAnimTime) : 0L);
    valueAnimator2.start();
  }
}
