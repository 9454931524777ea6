/*
 * Shows a dialog as a popup anchored to a source view, with a configurable dim amount and a
 * transparent window background. setDialogPosition places the window from the top-left using the
 * source's location in its window, the source's size and the popup's measured size, for one of
 * five positions. It is called from setSource and onResume, and it returns early until the source,
 * dialog, window and view all exist, so those two calls may come in either order.
 */
package com.renvinia.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.renvinia.CLZUtils;
import com.renvinia.R;

public class PopUpDialogFragment extends DialogFragment {
    private float dimAmount = 0.2f;
    private Position position = Position.TOP_LEFT;
    private View source;

    public final float getDimAmount() {
        return dimAmount;
    }

    public final void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public final Position getPosition() {
        return position;
    }

    public final void setPosition(Position position) {
        this.position = position;
    }

    public final View getSource() {
        return source;
    }

    public final void setSource(View source) {
        this.source = source;
        setDialogPosition();
    }

    public enum Position {
        TOP_LEFT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP_RIGHT,
        BOTTOM_CENTER
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setDialogPosition();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        assert (window != null);
        WindowManager.LayoutParams params = window.getAttributes();
        // Applied only in onStart, so a later change to dimAmount takes effect at the next
        // onStart.
        params.dimAmount = dimAmount;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    public void setDialogPosition() {
        if (source == null) return;

        Dialog dialog = getDialog();
        if (dialog == null) return;

        Window window = dialog.getWindow();
        if (window == null) return;

        View rootView = getView();
        if (rootView == null) return;

        // Filled with the source's x and y in its window; the window gravity below makes params.x
        // and params.y offsets from the top-left.
        int[] location = {0, 0};
        source.getLocationInWindow(location);

        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();

        // An unconstrained measure gives the popup its natural size, which the offsets below use.
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int sourceWidth = source.getMeasuredWidth();
        int sourceHeight = source.getMeasuredHeight();

        int viewHeight = rootView.getMeasuredHeight();
        int viewWidth = rootView.getMeasuredWidth();

        if (position == Position.TOP_LEFT) {
            // The popup's bottom edge meets the source's top; for example, source top 800 and
            // popup height 200 give y = 600.
            params.x = location[0];
            params.y = location[1] - viewHeight;
        } else if (position == Position.BOTTOM_LEFT) {
            params.x = location[0];
            params.y = location[1] + CLZUtils.convertDpToPixel(14);
        } else if (position == Position.BOTTOM_RIGHT) {
            // Right edges line up; for example, source x 500 and width 100 with a popup width of
            // 300 give x = 300.
            params.x = location[0] - (viewWidth - sourceWidth);
            params.y = location[1] + CLZUtils.convertDpToPixel(12);
        } else if (position == Position.TOP_RIGHT) {
            params.x = location[0] - (viewWidth - sourceWidth);
            params.y = location[1] - (viewHeight + sourceHeight);
        } else if (position == Position.BOTTOM_CENTER) {
            // Centres the popup on the source; with the same sizes, x = 500 - 100 = 400.
            params.x = location[0] - ((viewWidth - sourceWidth) / 2);
            params.y = location[1] + CLZUtils.convertDpToPixel(14);
        }

        window.setAttributes(params);
    }
}
