/*
 * Wraps a text-backed look-up field and tints it with themedEditMultipleBackground while its text
 * is null or empty, going transparent once text is present. A text watcher re-runs
 * updateBackground after each edit, and the constructor calls it once so the first tint matches
 * the starting value. The click listener passed in goes straight to the inner field, and value
 * reads and validation are delegated to it.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;

import com.renvinia.R;

public abstract class EMEditLookUpItem<T> extends EditMultipleField<T> {
  private final EditLookUpItem editLookUpItem;

  public EMEditLookUpItem(Context context, String title,
      EditLookUpItem.LookUpItemFieldListener lookUpItemFieldListener) {
    super(title);
    EditLookUpItem lookUpItem = new EditLookUpItem(context, title, lookUpItemFieldListener);
    this.editLookUpItem = lookUpItem;
    // Only afterTextChanged acts, since by then the field holds the new text that updateBackground
    // reads; the other two callbacks are left empty.
    this.editLookUpItem.addTextChangedListener(new SmallTextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        EMEditLookUpItem.this.updateBackground();
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }
    });
    // Sets the starting tint, since the watcher only fires on later edits.
    updateBackground();
  }

  private final void updateBackground() {
    CharSequence value = this.editLookUpItem.getValue();
    // Null and a zero-length string both count as empty and get the theme colour.
    if (value == null || value.length() == 0) {
      TypedValue typedValue = new TypedValue();
      this.editLookUpItem.getContext().getTheme()
          .resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
      this.editLookUpItem.setBackgroundColor(typedValue.data);
      return;
    }
    this.editLookUpItem.setBackgroundColor(Color.TRANSPARENT);
  }

  public final String getValue() {
    return this.editLookUpItem.getValue();
  }

  @Override
  public View getViewFor(Context context) {
    return this.editLookUpItem;
  }

  @Override
  public boolean hasContent() {
    return UtilKt.isNotNullOrBlank(this.editLookUpItem.getValue());
  }

  @Override
  public void validateValue() {
    this.editLookUpItem.validateValue();
  }
}
