/*
 * Callbacks through which a DrawerHeaderView reports presses of its two buttons, each passing the
 * header view itself.
 */
package com.renvinia.android.main;

public interface DrawerHeaderViewListener {
  void clzAccountButtonPushed(DrawerHeaderView drawerHeaderView);
  void subscriptionButtonPushed(DrawerHeaderView drawerHeaderView);
}
