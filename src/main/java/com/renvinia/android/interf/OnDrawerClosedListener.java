/*
 * Adapter over DrawerLayout.DrawerListener that leaves only onDrawerClosed for subclasses to
 * write. The other three callbacks do nothing beyond a null check.
 */
package com.renvinia.android.interf;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import kotlin.jvm.internal.Intrinsics;

public abstract class OnDrawerClosedListener implements DrawerLayout.DrawerListener {

  public abstract void onDrawerClosed(View view);

  @Override
  public void onDrawerOpened(View view) {
    // Throws NullPointerException if the drawer passes a null view.
    Intrinsics.checkNotNullParameter(view, "view");
  }
  @Override
  public void onDrawerSlide(View view, float v) {
    Intrinsics.checkNotNullParameter(view, "view");
  }
  @Override
  public void onDrawerStateChanged(int i) { }
}
