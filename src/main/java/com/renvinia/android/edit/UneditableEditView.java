/*
 * Frame holding a full-size EditText that shows text but cannot take focus, and passes taps on
 * that EditText to an UneditableEditViewListener. Every constructor calls init, so the inner
 * EditText always exists before a listener is set.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

public class UneditableEditView extends FrameLayout {
  private EditText editText;
  private UneditableEditViewListener listener;

  public UneditableEditView(Context context) {
    super(context);
    init();
  }

  private final void init() {
    // Blocking descendant focus keeps the inner EditText from taking focus, so it can be tapped
    // but not typed into.
    setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

    EditText editText = new EditText(getContext());
    this.editText = editText;
    // -1 is MATCH_PARENT in both directions, so the EditText fills the frame.
    editText.setLayoutParams(new LayoutParams(-1, -1));
    addView(editText);

    // The listener is read on each click, so setListener may be called any time after
    // construction.
    editText.setOnClickListener(v -> {
      if (listener != null) {
        listener.onClick(UneditableEditView.this);
      }
    });
  }

  public final EditText getEditText() {
    return editText;
  }

  public final UneditableEditViewListener getListener() {
    return listener;
  }

  /**
   * Replacing the field neither adds the new view to the frame nor moves the click handler onto
   * it.
   */
  public final void setEditText(EditText editText) {
    this.editText = editText;
  }

  public final void setListener(UneditableEditViewListener listener) {
    this.listener = listener;
  }

  public UneditableEditView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public UneditableEditView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }
}
