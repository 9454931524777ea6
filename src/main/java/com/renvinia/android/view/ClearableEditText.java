/*
 * Text field that shows a clear icon at its right end while it holds text. Tapping the icon
 * empties the field and then notifies an optional ClearableEditTextListener. Each constructor
 * attaches a TextWatcher that refreshes the compound drawables on every change, wires the icon tap
 * through InlineUtilsKt.onRightDrawableClicked, and last reads the clear and left drawables from
 * XML attributes. The left drawable is shown whenever it is set, whatever the text.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.renvinia.R;
import com.renvinia.android.util.InlineUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ClearableEditText extends AppCompatEditText {
	private Drawable clearDrawable;

	private Drawable leftDrawable;

	private ClearableEditTextListener clearableEditTextListener;

	/**
	 * With null attrs, as from the one-argument constructor, nothing is read and updateDrawables
	 * is not called. No drawable appears until the text first changes.
	 */
	private void init(AttributeSet attrs) {
		if(attrs == null) {
			return;
		} else {
			TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.ClearableEditText);

			typedArray.getClass();
			int clearDrawableResource = typedArray.getResourceId(R.styleable.ClearableEditText_clearDrawableResource, 0);
			int leftDrawableResource = typedArray.getResourceId(R.styleable.ClearableEditText_leftDrawableResource, 0);
			// getResourceId returns the default 0 when an attribute is absent, so only ids above
			// zero are loaded and the other drawable stays null.
			if(clearDrawableResource > 0) {
				clearDrawable = this.getContext().getDrawable(clearDrawableResource);
			}

			if(leftDrawableResource > 0) {
				leftDrawable = this.getContext().getDrawable(leftDrawableResource);
			}

			// TypedArray instances are pooled, so recycle comes after the last read.
			// updateDrawables then shows the newly loaded drawables for the current text.
			typedArray.recycle();
			updateDrawables();
		}
	}

	private void updateDrawables() {
		Drawable rightDrawable = null;
		// Example: after one typed character the length is 1 and the clear drawable appears on the
		// right; once the field is emptied, the right slot is null again.
		if(String.valueOf(getText()).length() > 0) {
			rightDrawable = clearDrawable;
		}
		setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
	}


	/**
	 * Setting empty text fires onTextChanged first, so the clear icon is already hidden when the
	 * listener runs. Unit.INSTANCE is returned because the Kotlin Function1 callback expects Unit.
	 */
	private static final Unit clearTextOnRightDrawableClick(ClearableEditText editText, EditText clickedView) {
		clickedView.getClass();
		editText.setText((CharSequence) "");
		ClearableEditTextListener listener = editText.clearableEditTextListener;
		if(listener != null) {
			listener.onEditTextCleared(editText);
		}

		return Unit.INSTANCE;
	}

	@Nullable
	public final Drawable getClearDrawable() {
		return this.clearDrawable;
	}

	@Nullable
	public final ClearableEditTextListener getClearableEditTextListener() {
		return this.clearableEditTextListener;
	}

	@Nullable
	public final Drawable getLeftDrawable() {
		return this.leftDrawable;
	}

	/**
	 * Only stores the drawable, which appears on the next text change when updateDrawables runs;
	 * setLeftDrawable behaves the same way.
	 */
	public final void setClearDrawable(@Nullable Drawable drawable) {
		this.clearDrawable = drawable;
	}

	public final void setClearableEditTextListener(@Nullable ClearableEditTextListener listener) {
		this.clearableEditTextListener = listener;
	}

	public final void setLeftDrawable(@Nullable Drawable drawable) {
		this.leftDrawable = drawable;
	}

	public ClearableEditText(@NonNull Context context) {
		super(context);


		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateDrawables();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		final Function1<EditText, Unit> clearTextAction = clickedView -> clearTextOnRightDrawableClick(this, clickedView);
		InlineUtilsKt.onRightDrawableClicked(this, clearTextAction);
		this.init((AttributeSet) null);
	}

	public ClearableEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateDrawables();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		final Function1<EditText, Unit> clearTextAction = clickedView -> clearTextOnRightDrawableClick(this, clickedView);
		InlineUtilsKt.onRightDrawableClicked(this, clearTextAction);
		this.init(attrs);
	}

	public ClearableEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateDrawables();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		final Function1<EditText, Unit> clearTextAction = clickedView -> clearTextOnRightDrawableClick(this, clickedView);
		InlineUtilsKt.onRightDrawableClicked(this, clearTextAction);
		this.init(attrs);
	}

}
