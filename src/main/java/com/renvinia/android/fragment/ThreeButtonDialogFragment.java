/*
 * Builds an alert dialog whose title, message and up to three buttons come from strings stored in
 * the fragment arguments, and sends each button press to one OnButtonClickListener. A newInstance
 * overload packs the strings and a cancelable flag into a Bundle and sets the listener on the new
 * instance. onCreateDialog later reads the Bundle back and adds only the parts whose text is
 * non-empty. The listener lives in a plain field, not in the arguments, so a fragment the
 * framework recreates has none until bindListener finds it by tag and sets it again.
 */
package com.renvinia.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import org.apache.commons.lang3.StringUtils;

import java.util.UUID;

public class ThreeButtonDialogFragment extends RoboORMSherlockDialogFragment {
	
	private static final String LOG = ThreeButtonDialogFragment.class.getSimpleName();
	private static final String ARG_TITLE = "ARG_TITLE";
	private static final String ARG_MESSAGE = "ARG_MESSAGE";
	private static final String ARG_POSITIVE = "ARG_POSITIVE";
	private static final String ARG_NEUTRAL = "ARG_NEUTRAL";
	private static final String ARG_NEGATIVE = "ARG_NEGATIVE";
    private static final String ARG_CANCELABLE = "ARG_CANCELABLE";
	
	/**
	 * When this is null, a button press closes the dialog without any callback, because each click
	 * handler checks for null before calling it.
	 */
	private OnButtonClickListener mOnButtonClickListener;
	
	public interface OnButtonClickListener {
		void onPositiveButtonClicked(ThreeButtonDialogFragment inDialogFragment);
		void onNeutralButtonClicked(ThreeButtonDialogFragment inDialogFragment);
		void onNegativeButtonClicked(ThreeButtonDialogFragment inDialogFragment);
	}
	
	/**
	 * Adapter for callers that only need the positive button; neutral and negative presses are
	 * ignored.
	 */
	public static abstract class OnPositiveButtonClickListener implements OnButtonClickListener {
		@Override
		public abstract void onPositiveButtonClicked(ThreeButtonDialogFragment inDialogFragment);
		@Override
		public void onNeutralButtonClicked(ThreeButtonDialogFragment inDialogFragment) {}
		@Override
		public void onNegativeButtonClicked(ThreeButtonDialogFragment inDialogFragment) {}
	}
	
	/**
	 * Maps the positive button to onYesClicked and the negative button to onNoClicked; a neutral
	 * press does nothing.
	 */
	public static abstract class OnYesNoClickListener implements OnButtonClickListener {
		public abstract void onYesClicked(ThreeButtonDialogFragment inDialogFragment);
		public abstract void onNoClicked(ThreeButtonDialogFragment inDialogFragment);
		
		@Override
		public void onPositiveButtonClicked(ThreeButtonDialogFragment inDialogFragment) {
			onYesClicked(inDialogFragment);
		}
		@Override
		public void onNeutralButtonClicked(ThreeButtonDialogFragment inDialogFragment) {}
		@Override
		public void onNegativeButtonClicked(ThreeButtonDialogFragment inDialogFragment) {
			onNoClicked(inDialogFragment);
		}
	}
	
	/**
	 * Returns false when no fragment has the tag. If a fragment of another type holds that tag,
	 * the cast throws ClassCastException.
	 */
	public static boolean bindListener(FragmentManager inFragmentManager, String inTag, OnButtonClickListener inOnButtonClickListener) {
		ThreeButtonDialogFragment dialogFragment = (ThreeButtonDialogFragment)inFragmentManager.findFragmentByTag(inTag);
		if (dialogFragment != null) {
			dialogFragment.setOnButtonClickListener(inOnButtonClickListener);
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Shows a single "OK" positive button; no neutral or negative button is added, because null
	 * text counts as absent.
	 */
	public static ThreeButtonDialogFragment newInstance(String inTitle, String inMSG) {
		return newInstance(inTitle, inMSG, "OK", null, null, null);
	}
	
	public static ThreeButtonDialogFragment newInstance(String inTitle, String inMSG, OnButtonClickListener inListener) {
		return newInstance(inTitle, inMSG, "OK", null, null, inListener);
	}

	public static ThreeButtonDialogFragment newInstance(String inTitle, String inMSG, String inPositive, String inNeutral, String inNegative, OnButtonClickListener inListener) {
		return newInstance(inTitle, inMSG, inPositive, inNeutral, inNegative, inListener, true);
	}
	
	/**
	 * A null or empty string for any button leaves that button out of the dialog, and the same
	 * rule drops an empty title or message.
	 */
	public static ThreeButtonDialogFragment newInstance(String inTitle, String inMSG, String inPositive, String inNeutral, String inNegative, OnButtonClickListener inListener, boolean cancelable) {
		ThreeButtonDialogFragment f = new ThreeButtonDialogFragment();
		f.setOnButtonClickListener(inListener);
		
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, inTitle);
		args.putString(ARG_MESSAGE, inMSG);
		args.putString(ARG_POSITIVE, inPositive);
		args.putString(ARG_NEUTRAL, inNeutral);
		args.putString(ARG_NEGATIVE, inNegative);
		args.putBoolean(ARG_CANCELABLE, cancelable);
		f.setArguments(args);
		
		return f;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		final String title = getArguments().getString(ARG_TITLE);
		final String message = getArguments().getString(ARG_MESSAGE);
		final String positive = getArguments().getString(ARG_POSITIVE);
		final String neutral = getArguments().getString(ARG_NEUTRAL);
		final String negative = getArguments().getString(ARG_NEGATIVE);
		// getBoolean would read false if the key were missing, but every newInstance path stores
		// it.
		boolean cancelable = getArguments().getBoolean(ARG_CANCELABLE);
		setCancelable(cancelable);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		if (StringUtils.isNotEmpty(title)) {
			builder.setTitle(title);
		}
		if (StringUtils.isNotEmpty(message)) {
			builder.setMessage(message);
		}
		if (StringUtils.isNotEmpty(positive)) {
			builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mOnButtonClickListener != null) {
						mOnButtonClickListener.onPositiveButtonClicked(ThreeButtonDialogFragment.this);
					}
				}
			});
		}
		if (StringUtils.isNotEmpty(neutral)) {
			builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mOnButtonClickListener != null) {
						mOnButtonClickListener.onNeutralButtonClicked(ThreeButtonDialogFragment.this);
					}
				}
			});
		}
		if (StringUtils.isNotEmpty(negative)) {
			builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mOnButtonClickListener != null) {
						mOnButtonClickListener.onNegativeButtonClicked(ThreeButtonDialogFragment.this);
					}
				}
			});
		}
		
		return builder.create();
	}
	
	public void setOnButtonClickListener(OnButtonClickListener inOnButtonClickListener) {
		mOnButtonClickListener = inOnButtonClickListener;
	}
	
	/**
	 * Tags the dialog with a fresh random UUID, so each call gets a distinct tag that is not
	 * returned to the caller. Once the manager has saved its state, the call is dropped silently,
	 * because committing the show transaction at that point would throw IllegalStateException.
	 */
	public void show(FragmentManager fragmentManager) {
		if (fragmentManager.isStateSaved()) {
			return;
		}
		
		super.show(fragmentManager, UUID.randomUUID().toString());
	}
	
	/**
	 * Uses the same saved-state guard, but with a tag the caller chooses, which bindListener can
	 * look up later.
	 */
	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		if (fragmentManager.isStateSaved()) {
			return;
		}
		
		super.show(fragmentManager, tag);
	}
	
}
