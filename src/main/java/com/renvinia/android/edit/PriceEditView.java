/*
 * A FrameLayout that inflates a layout holding an EditText and exposes its text as a BigDecimal
 * price. Each constructor calls init, which inflates getLayoutResourceId into this view and then
 * attaches a focus listener to the EditText, found by android.R.id.text1 on first access. When the
 * field loses focus, validateInput parses the text and rewrites it with PriceStringUtils.toString,
 * or empties it when parsing gives null.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.R;
import com.renvinia.android.util.PriceStringUtils;

import java.math.BigDecimal;

import kotlin.Lazy;
import kotlin.LazyKt;

public class PriceEditView extends FrameLayout {
   /**
    * Field initializers run after super() and before init(), so this delegate exists when init
    * first reads getEditText.
    */
   private final Lazy editText$delegate = LazyKt.lazy(new PriceEditView$$ExternalSyntheticLambda0(0, this));
   public static EditText createEditText(PriceEditView view) {
      return editText_delegate$lambda$0(view);
   }
   public static void onEditTextFocusChange(PriceEditView view, View focusedView, boolean hasFocus) {
      init$lambda$1(view, focusedView, hasFocus);
   }
   public PriceEditView(@NonNull Context context) {
      super(context);
      this.init();
   }
   public PriceEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.init();
   }
   public PriceEditView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.init();
   }
   private static final EditText editText_delegate$lambda$0(PriceEditView this$0) {
      return this$0.findViewById(android.R.id.text1);
   }
   private final void init() {
      // Inflation has to come before getEditText, because the lazy lookup keeps its first result
      // and a lookup made earlier would keep null.
      View.inflate(this.getContext(), this.getLayoutResourceId(), this);
      EditText editText;
      if ((editText = this.getEditText()) != null)
         editText.setOnFocusChangeListener(new PriceEditView$$ExternalSyntheticLambda1(this, 0));
   }
   /**
    * Only the loss of focus triggers validation; gaining focus does nothing.
    */
   private static final void init$lambda$1(PriceEditView this$0, View view, boolean hasFocus) {
      if (!hasFocus)
         this$0.validateInput();
   }
   /**
    * Called from the constructor, so an override runs before its own subclass's fields are
    * initialised and must not depend on them.
    */
   @LayoutRes
   public int getLayoutResourceId() {
      return R.layout.price_edit_view;
   }
   public void clear() {
      this.setPrice(null);
   }
   public final EditText getEditText() {
      return (EditText) this.editText$delegate.getValue();
   }
   public final BigDecimal getPrice() {
      EditText textView = this.getEditText();
      // When there is no EditText, String.valueOf turns the null into the text "null", which is
      // then handed to the parser.
      String value = String.valueOf(textView != null ? textView.getText() : null);
      return PriceStringUtils.Companion.toDecimalReplaceCommasWithPeriods(value);
   }
   /**
    * A non-null value is written in the form PriceStringUtils.toString gives; null empties the
    * field, which is how clear works.
    */
   public final void setPrice(BigDecimal priceValue) {
      if (priceValue != null) {
         TextView textView;
         if ((textView = this.getEditText()) != null)
            textView.setText(PriceStringUtils.Companion.toString(priceValue));
      }
      else {
         TextView textView;
         if ((textView = this.getEditText()) != null)
            textView.setText(null);
      }
   }
   /**
    * Round-trips the text, e.g. if the parser returns 12.5 the field is rewritten as
    * PriceStringUtils.toString(12.5); a null result empties it.
    */
   public final void validateInput() {
      BigDecimal price = this.getPrice();
      if (price != null)
         this.setPrice(price);
      else
         this.setPrice(null);
   }
}
