/*
 * Shows a rating from 0 to 10 as one of eleven drawables and lets the user set it by touch. A
 * touch listener turns a short tap or a horizontal drag into a position across the padded width
 * and maps it to a rating. It then calls setCurrentRating, which clamps the value, redraws and
 * notifies the listener when it changed. The rating is saved and restored in a Bundle alongside
 * the parent's view state.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.renvinia.R;

public class RatingSliderView extends AppCompatImageView {
	public interface OnRatingChangedListener {
		void onRatingDidChange(RatingSliderView ratingSliderView, int newRating);
	}

	/**
	 * Indexed directly by the rating, so its eleven entries must cover the 0 to 10 range that
	 * setCurrentRating enforces.
	 */
	private static final int[] RATING_DRAWABLE_IDS = {
			R.drawable.rating0,
			R.drawable.rating1,
			R.drawable.rating2,
			R.drawable.rating3,
			R.drawable.rating4,
			R.drawable.rating5,
			R.drawable.rating6,
			R.drawable.rating7,
			R.drawable.rating8,
			R.drawable.rating9,
			R.drawable.rating10
	};

	private static final String LOG = RatingSliderView.class.getSimpleName();

	private static final String INSTANCE_STATE_PARENT_PARCELABLE = "INSTANCE_STATE_PARENT_PARCELABLE";
	private static final String INSTANCE_STATE_CURRENT_RATING = "INSTANCE_STATE_CURRENT_RATING";

	private OnRatingChangedListener mListener;
	private int mCurrentRating = 0;

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		private static final long MAX_DURATION_FOR_TAP = 200;
		
		private float mLastX = 0;
		private float mLastY = 0;

		// Decided once per gesture on the first move: true lets the drag change the rating, false
		// ignores the rest of that gesture's moves.
		private boolean mModifyValue = false;
		
		private boolean mInitialTest = false;
		private float mInitialX = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			
			// Measured from the left padding so 0 is the start of the drawable area; y is only
			// used in differences, so it stays unadjusted.
			x = x - getPaddingLeft();
			
 			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				requestFocus();
				v.getParent().requestDisallowInterceptTouchEvent(true);
				mInitialX = x;
				break;
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				mLastX = -1;
				mLastY = -1;
				
				mModifyValue = false;
				mInitialTest = false;
				
				// A touch shorter than 200 ms counts as a tap and sets the rating from where the
				// finger went down, not where it lifted.
				long duration = event.getEventTime() - event.getDownTime();
				if(duration < MAX_DURATION_FOR_TAP){
					updateValue(mInitialX);
				}
				
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mInitialTest) {
					mInitialTest = true;
					
					// On the first move mLastX and mLastY still hold the down position, so this
					// compares the first step's horizontal and vertical travel; a tie counts as
					// vertical.
					if (Math.abs(mLastX - x) > Math.abs(mLastY - y)) {
						mModifyValue = true;
					} else {
						mModifyValue = false;
					}
				}
				
				if (mModifyValue) {
					updateValue(x);
				}
				
				break;
			}

			mLastX = x;
			mLastY = y;

			return true;
		}
		
		private void updateValue(double x) {
			double relativeWidth = getWidth() - getPaddingLeft() - getPaddingRight();
	
			if (relativeWidth == 0) {
				// Not laid out yet, nothing to map the position to
				return;
			}
	
			// Scales the position to tenths of the width and steps up to the next whole value:
			// with a 200 px width, x = 45 gives 2.25 and rating 3, x = 0 gives 1, and x = 200
			// gives 11, capped to 10; only positions left of the padding give 0.
			double xPercent = 10.0 * x / relativeWidth;
	
			int newValue;
	
			if (xPercent < 0) {
				newValue = 0;
			} else {
				newValue = (int) xPercent + 1;
			}
	
			if (newValue > 10) {
				newValue = 10;
			}
	
			setCurrentRating(newValue);
		}
	};

	public RatingSliderView(Context context) {
		super(context);
		init();
	}

	public RatingSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RatingSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void setListener(OnRatingChangedListener listener) {
		mListener = listener;
	}

	public int getCurrentRating() {
		return mCurrentRating;
	}

	public void setCurrentRating(int currentRating) {
		// The redraw and listener call happen only when the requested value differs from the
		// stored one.
		boolean changed = (mCurrentRating != currentRating);

		mCurrentRating = currentRating;

		if (mCurrentRating < 0) {
			mCurrentRating = 0;
		}

		if (mCurrentRating > 10) {
			mCurrentRating = 10;
		}
		if (changed) {
			updateBackground();
			if (mListener != null) {
				mListener.onRatingDidChange(this, mCurrentRating);
			}
		}
	}

	private void init() {
		setOnTouchListener(mOnTouchListener);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		setFocusable(true);
		setFocusableInTouchMode(true);
		updateBackground();
	}

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE_PARENT_PARCELABLE, super.onSaveInstanceState());
        bundle.putInt(INSTANCE_STATE_CURRENT_RATING, mCurrentRating);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked; the parent's own state inside it is what super must receive.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mCurrentRating = bundle.getInt(INSTANCE_STATE_CURRENT_RATING);
            state = bundle.getParcelable(INSTANCE_STATE_PARENT_PARCELABLE);
        }
        super.onRestoreInstanceState(state);
    }

    private void updateBackground() {
		// Posted to the view's message queue, so the image is set later on the UI thread and reads
		// mCurrentRating at that moment, showing the latest value.
		post(new Runnable() {
			@Override
			public void run() {
				setImageResource(RATING_DRAWABLE_IDS[mCurrentRating]);
			}
		});
	}
}
