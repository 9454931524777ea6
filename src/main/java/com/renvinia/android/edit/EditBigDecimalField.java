/*
 * A text field for decimal amounts. Text is turned into a BigDecimal after commas are replaced
 * with periods, and values are written back as plain strings. Zero and null are both shown as
 * empty text. The same conversions back the UdfValue getter and setter.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.util.AttributeSet;

import com.renvinia.R;
import com.renvinia.android.util.PriceStringUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;

public class EditBigDecimalField extends EditTextField {
    public EditBigDecimalField(@NotNull Context context, @NotNull String title) {
        super(context, title);

        // Sets the numeric input type on the inner edit text; each constructor that doesn't
        // delegate repeats it.
        this.getTextInputEditText().setInputType(8194);
    }

    /**
     * Never returns null: result starts at ZERO and any exception while parsing, e.g. from "abc"
     * or empty text, leaves it there.
     */
    public final BigDecimal getDecimalValue() {
        String decimalString = PriceStringUtils.Companion.toDecimalStringReplaceCommasWithPeriod(this.getValue());
        BigDecimal result = BigDecimal.ZERO;

        try {
            result = new BigDecimal(decimalString);
        } catch (Exception e) {
        }

        return result;
    }

    public final void setDecimalValue(@Nullable BigDecimal value) {
        // compareTo ignores scale, so 0.00 counts as zero and also clears the text.
        if (value != null && value.compareTo(BigDecimal.ZERO) != 0) {
            // toPlainString avoids exponent form, e.g. 1E+3 is written as "1000".
            this.setValue(value.toPlainString());
        } else {
            this.setValue("");
        }

    }

    public void setUdfValue(@NotNull UdfValue<?> udfValue) {
        // Unchecked cast: the UdfValue must hold a BigDecimal or null.
        this.setDecimalValue(((UdfValue<BigDecimal>) udfValue).getValue());
    }

    @NotNull
    public UdfValue<?> getUdfValue() {
        // Unparsable or empty text is wrapped as ZERO, never as null.
        return new UdfValue(this.getDecimalValue());
    }

    public boolean udfIsFullWidth() {
        return false;
    }

    public void clearValue() {
        this.setValue("");
    }

    public void validateValue() {
        // Parses and writes back, so unparsable text becomes empty, zero becomes empty, and other
        // values take their plain-string form.
        BigDecimal decimal = this.getDecimalValue();
        if (decimal != null) {
            this.setDecimalValue(decimal);
        } else {
            this.setDecimalValue((BigDecimal) null);
        }

    }

    public EditBigDecimalField(@NotNull Context context, @NotNull String title, int defStyleAttr) {
        super(context, title, defStyleAttr);
        this.getTextInputEditText().setInputType(8194);
    }

    public EditBigDecimalField(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.materialTextViewStyleOutlinedBox);
    }

    public EditBigDecimalField(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.getTextInputEditText().setInputType(8194);
    }
}
