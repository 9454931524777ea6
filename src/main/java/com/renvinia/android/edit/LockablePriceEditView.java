/*
 * A price editor with a lock button that flips a locked flag on each tap and swaps its icon
 * between locked and open. The button is looked up lazily from this view's own layout. Every
 * constructor calls init after the superclass has built the view, which starts the view unlocked
 * and attaches the click listener. clear resets both the price and the lock.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.renvinia.R;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LockablePriceEditView extends PriceEditView {
  private boolean locked;
  /**
   * The lookup runs once, on first access, and its result is reused afterwards, including a null
   * when the layout has no lockButton.
   */
  private final Lazy lockButton$delegate = LazyKt.lazy(() -> findLockButton(this));

  public LockablePriceEditView(final Context context) {
    super(context);
    this.init();
  }

  public LockablePriceEditView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.init();
  }

  public LockablePriceEditView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    this.init();
  }

  private final ImageButton getLockButton() {
    return (ImageButton)this.lockButton$delegate.getValue();
  }

  private final void init() {
    // Setting the lock state first makes the icon match the unlocked state before the user sees
    // it.
    this.setLocked(false);
    View lockButton = (View)this.getLockButton();
    if (lockButton != null) {
      lockButton.setOnClickListener(clicked -> toggleLockOnClick(this, clicked));
    }
  }

  private static final void toggleLockOnClick(
      LockablePriceEditView view,
      View clicked
  ) {
    // Reads the field directly and inverts it, so each tap alternates locked and unlocked.
    view.setLocked(!view.locked);
  }

  private static final ImageButton findLockButton(LockablePriceEditView view) {
    return (ImageButton)view.findViewById(R.id.lockButton);
  }

  @Override
  public int getLayoutResourceId() {
    return R.layout.lockable_price_edit_view;
  }

  @Override
  public void clear() {
    super.clear();
    this.setLocked(false);
  }

  public final boolean getLocked() {
    return this.locked;
  }

  /**
   * The flag is stored even when the button is missing; only the icon update is skipped.
   */
  public final void setLocked(final boolean value) {
    this.locked = value;
    if (value) {
      ImageButton lockButton = this.getLockButton();
      if (lockButton != null) {
        lockButton.setImageResource(R.drawable.ic_lock24);
      }
    } else {
      ImageButton lockButton = this.getLockButton();
      if (lockButton != null) {
        lockButton.setImageResource(R.drawable.ic_lock_open24);
      }
    }

  }
}
