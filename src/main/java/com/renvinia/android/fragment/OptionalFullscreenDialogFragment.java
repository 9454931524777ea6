/*
 * Base for dialog fragments that show a subclass layout under a toolbar when shown as a dialog, or
 * inflate that layout directly when embedded without one. Subclasses supply the layout, title,
 * size in dp, touch-outside behaviour and back-key handling through the abstract methods.
 * onCreateDialog builds the toolbar and the dialog, and onStart calls bindViews the first time.
 * onResume and configuration changes resize the window to the requested size, capped at 99% of the
 * screen, and install the back-key listener.
 */
package com.renvinia.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.renvinia.R;

public abstract class OptionalFullscreenDialogFragment extends RoboORMSherlockDialogFragment {

	/**
	 * Sentinel for desiredDialogWidthDP or desiredDialogHeightDP that means 99% of the current
	 * screen dimension instead of a dp size.
	 */
	public static final int ALMOST_FULL_SCREEN = -10;
	/**
	 * Makes bindViews run only on the first onStart, not again when the fragment restarts.
	 */
	private boolean mDidBindViews;
	/**
	 * Set in onCreateDialog and stays null when the fragment is used without a dialog, which is
	 * why setWindowTitle and hideToolBar check it.
	 */
	private Toolbar mFragmentToolbar;

	public abstract int desiredDialogWidthDP();
	public abstract int desiredDialogHeightDP();
	public abstract int getLayoutResourceID();
	public abstract String windowTitle();
	public abstract boolean onBackPressed();
	public abstract boolean dismissOnTouchOutside();

	public int fragmentMenuResourceID() {
		return 0;
	}

	public void bindViews() { }

	/**
	 * Scales by densityDpi over the 160 dpi baseline; for example, 300 dp at 480 dpi gives 300 * 3
	 * = 900 px.
	 */
	public static float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setDialogSizeForConfig(newConfig);
	}

	/**
	 * Converts the screen width from the configuration into px and keeps 99%; for example, 400 dp
	 * at 480 dpi is 1200 px, giving 1188.
	 */
	private int getCurrentAlmostFullScreenWidth(Configuration c) {
		int widthPx = (int) convertDpToPixel(c.screenWidthDp, getContext());
		return (int) (widthPx * .99);
	}
	private int getCurrentAlmostFullScreenHeight(Configuration c) {
		int heightPx = (int) convertDpToPixel(c.screenHeightDp, getContext());
		return (int) (heightPx * .99);

	}

	private void setDialogSizeForConfig(Configuration c) {
		// Sizes of 1 or less are passed to the window unchanged.
		if (getDialog() == null) return;

		// A copy of the current window attributes is edited and set back, so every attribute other
		// than width and height is kept.
		final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		final Window window = getDialog().getWindow();
		lp.copyFrom(window.getAttributes());

		int width = desiredDialogWidthDP();
		if (width == ALMOST_FULL_SCREEN) {
			width = getCurrentAlmostFullScreenWidth(c);
		}
		else if (width > 1) {
			// A dp size is converted to px and then capped; for example, 600 dp at density 3 is
			// 1800 px, which is cut to 1188 on a 400 dp wide screen.
			width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  width, getResources().getDisplayMetrics());
			if (width > getCurrentAlmostFullScreenWidth(c)) {
				width = getCurrentAlmostFullScreenWidth(c);
			}
		}

		int height = desiredDialogHeightDP();
		if (height == ALMOST_FULL_SCREEN) {
			height = getCurrentAlmostFullScreenHeight(c);
		}
		else if (height > 1) {
			height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  desiredDialogHeightDP(), getResources().getDisplayMetrics());
			if (height > getCurrentAlmostFullScreenHeight(c)) {
				height = getCurrentAlmostFullScreenHeight(c);
			}
		}

		lp.width = width;
		lp.height = height;
		window.setAttributes(lp);

		// Only the back key, once per press on release, goes to onBackPressed, and its return
		// value decides whether the event is consumed.
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
					return false;
				}
				return onBackPressed();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setDialogSizeForConfig(getResources().getConfiguration());
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mDidBindViews == false) {
			// Runs after onCreateDialog has built the views, so subclasses can look them up here
			// through getViewForID.
			bindViews();
		}
		mDidBindViews = true;

	}

	/**
	 * Hook that onCreateDialog calls before the dialog is created, so subclasses can add buttons
	 * to the builder; it does nothing by default.
	 */
	public void setDialogButtons(AlertDialog.Builder builder) {

	}

	public void setWindowTitle(String title) {
		if (mFragmentToolbar != null) {
			mFragmentToolbar.setTitle(title);
		}
	}

	/**
	 * Searches the dialog first, then the fragment view used when embedded, and returns null if
	 * neither has the id; the unchecked cast fails at the caller if the view has another type.
	 */
	public <T extends View> T getViewForID(int viewId) {
		View resultView = null;
		if (getDialog() != null) {
			resultView = getDialog().findViewById(viewId);
		}
		if (resultView == null && getView() != null) {
			resultView = getView().findViewById(viewId);
		}
		return (T) resultView;
	}

	public Toolbar getFragmentToolbar() {
		return mFragmentToolbar;
	}

	public void hideToolBar() {
		if (mFragmentToolbar != null) {
			mFragmentToolbar.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When shown as a dialog the layout is added in onCreateDialog; otherwise inflate it here.
		View rootView = null;
		if (getDialog() == null) {
			rootView = inflater.inflate(getLayoutResourceID(), container, false);
		}
		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ViewGroup toolbarLayoutRoot = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.fragment_optional_dialog_root, null);
		mFragmentToolbar = toolbarLayoutRoot.findViewById(R.id.toolbar);
		View layoutRoot = LayoutInflater.from(getContext()).inflate(getLayoutResourceID(), null);
		toolbarLayoutRoot.addView(layoutRoot);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setView(toolbarLayoutRoot);
		setDialogButtons(builder);
		Dialog d = builder.create();
		// The dialog's own title bar is removed, so the toolbar serves as the title.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mFragmentToolbar.setTitle(windowTitle());
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(dismissOnTouchOutside());
		this.setCancelable(true);
		// The default id of 0 means no menu is inflated.
		if (fragmentMenuResourceID() > 0) {
			mFragmentToolbar.inflateMenu(fragmentMenuResourceID());
		}
		// Toolbar menu clicks go to the fragment's onOptionsItemSelected, so subclasses handle
		// them as ordinary option items.
		mFragmentToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return OptionalFullscreenDialogFragment.this.onOptionsItemSelected(item);
			}
		});
		return d;
	}
}
