/*
 * Offers a multi-value look-up field for editing many collectibles at once, together with a note
 * telling the user how the values will be applied. The constructor only creates the views and
 * wires the change listener. getViewFor assembles them into a vertical LinearLayout holding the
 * frame with the field and, below it, a styled explanatory TextView. The frame carries the
 * themedEditMultipleBackground tint while the value list is empty and turns transparent once it
 * holds any entry.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinia.CLZUtils;
import com.renvinia.R;

import java.util.List;

public abstract class EMEditMultipleLookUpItem<T> extends EditMultipleField<T> {
  private final EditMultipleLookUpItem editMultipleLookUpItem;
  /**
   * Plural label for the values, inserted twice into the note text.
   */
  private final String fieldName;
  private final FrameLayout frameLayout;
  private final LinearLayout linearLayout;
  /**
   * Count of items being edited, printed in both sentences of the note.
   */
  private final int numCollectibles;
  /**
   * Name of the kind of item being edited, placed after the count in the note.
   */
  private final String collectibleName;

  public EMEditMultipleLookUpItem(Context context, final String title, String fieldName,
      int numCollectibles, String collectibleName,
      EditMultipleLookUpItem.MultipleLookUpItemFieldListener multipleLookUpItemFieldListener) {
    super(title);
    this.fieldName = fieldName;
    this.numCollectibles = numCollectibles;
    this.collectibleName = collectibleName;
    this.linearLayout = new LinearLayout(context);
    this.frameLayout = new FrameLayout(context);
    this.editMultipleLookUpItem = new EditMultipleLookUpItem(context, title, false,
        multipleLookUpItemFieldListener);
    this.editMultipleLookUpItem
        .setOnValueChangedListener(new OnValueChangedListener<EditMultipleLookUpItem>() {
          @Override
          public void onValueChanged(EditMultipleLookUpItem editMultipleLookUpItem) {
            EMEditMultipleLookUpItem.this.updateBackground();
          }
        });
    // Paints the frame for its initial state; the frame is not placed in the vertical layout until
    // getViewFor runs.
    updateBackground();
  }

  private final void updateBackground() {
    // An empty list from getValues means nothing is selected, so the theme tint shows.
    if (this.editMultipleLookUpItem.getValues().isEmpty()) {
      TypedValue typedValue = new TypedValue();
      this.editMultipleLookUpItem.getContext().getTheme()
          .resolveAttribute(R.attr.themedEditMultipleBackground, typedValue, true);
      this.frameLayout.setBackgroundColor(typedValue.data);
      return;
    }
    this.frameLayout.setBackgroundColor(Color.TRANSPARENT);
  }

  public final String getCollectibleName() {
    return this.collectibleName;
  }

  public final String getFieldName() {
    return this.fieldName;
  }

  public final int getNumCollectibles() {
    return this.numCollectibles;
  }

  public final List<String> getValues() {
    return this.editMultipleLookUpItem.getValues();
  }

  @Override
  public View getViewFor(Context context) {
    // The whole view tree is built here: the frame holding the field is added first and the note
    // second, both filling the width and sized to their content.
    final LinearLayout container = this.linearLayout;
    container.setOrientation(LinearLayout.VERTICAL);
    container.addView(this.frameLayout,
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    FrameLayout frame = this.frameLayout;
    EditMultipleLookUpItem lookUpItemView = this.editMultipleLookUpItem;
    FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Leaves a 4dp gap above the field inside the frame.
    itemParams.setMargins(0, CLZUtils.convertDpToPixel(4), 0, 0);
    frame.addView(lookUpItemView, itemParams);
    TextView textView = new TextView(context);
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    spannableStringBuilder.append("Use the 'Add' button to");
    // StyleSpan(1) is Typeface.BOLD and flag 17 is SPAN_INCLUSIVE_EXCLUSIVE; the span runs from
    // the length recorded before the append to the new end, so only " add extra " plus fieldName
    // is bold.
    StyleSpan styleSpan = new StyleSpan(1);
    int length = spannableStringBuilder.length();
    spannableStringBuilder.append(" add extra " + this.fieldName);
    spannableStringBuilder.setSpan(styleSpan, length, spannableStringBuilder.length(), 17);
    // Example: fieldName "tags", numCollectibles 3 and collectibleName "comics" give "Use the
    // 'Add' button to add extra tags to 3 comics." then, on a new line, "If you do nothing, all
    // tags will be removed from 3 comics.", with " add extra tags" and "removed" bold.
    spannableStringBuilder.append(" to " + this.numCollectibles + ' ' + this.collectibleName + ".\n");
    spannableStringBuilder
        .append("If you do nothing, all " + this.fieldName + " will be ");
    // appends "removed" in bold
    spannableStringBuilder.append("removed", new StyleSpan(1), 17);
    spannableStringBuilder.append(" from " + this.numCollectibles + ' ' + this.collectibleName + '.');
    textView.setText(spannableStringBuilder);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // An 8dp bottom margin separates the note from whatever follows it.
    UtilKt.setMarginsDp(layoutParams, 0, 0, 0, 8);
    container.addView(textView, layoutParams);
    return this.linearLayout;
  }

  @Override
  public boolean hasContent() {
    // Uses the same empty-list rule as the tint, so a field with no background tint always reports
    // content.
    return !this.editMultipleLookUpItem.getValues().isEmpty();
  }

  @Override
  public void validateValue() {
    this.editMultipleLookUpItem.validateValue();
  }
}
