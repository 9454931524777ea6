/*
 * Full-width view one dp tall that shows the theme's list separator drawable, laid out for a
 * LinearLayout parent.
 */
package com.renvinia.android.main;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renvinia.CLZUtils;
import com.renvinia.R;

public final class DrawerMenuSeparatorView extends View {
  public DrawerMenuSeparatorView(Context context) {
    super(context, null);

    TypedValue idValue = new TypedValue();
    // resolveRefs is true, so a theme attribute that points to another reference is followed
    // through to a resource id.
    getContext().getTheme().resolveAttribute(R.attr.themedListSeparatorDrawable, idValue, true);
    setBackgroundResource(idValue.resourceId);
    // One dp converted to pixels, so the line keeps the same physical thickness across screen
    // densities.
    int height = CLZUtils.convertDpToPixel(1);
    // LinearLayout params, so the view sizes as intended only inside a LinearLayout.
    setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
  }
}
