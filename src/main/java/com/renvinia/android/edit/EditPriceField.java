/*
 * Text field for decimal prices. Text is parsed to BigDecimal through PriceStringUtils, with
 * commas read as periods, and written back in that utility's string form. Validation runs this
 * round trip so the box shows the normalized form.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.renvinia.R;
import com.renvinia.android.util.PriceStringUtils;

import java.math.BigDecimal;

public class EditPriceField extends EditTextField {
    
    public final BigDecimal getDecimalValue() {
        PriceStringUtils.Companion companion = PriceStringUtils.Companion;
        String value = getValue();
        // Null text becomes an empty string before parsing, so the utility always receives a
        // string.
        if (value == null) value = "";
        return companion.toDecimalReplaceCommasWithPeriods(value);
    }
    
    public final void setDecimalValue(BigDecimal decimalValue) {
        if (decimalValue != null) {
            PriceStringUtils.Companion companion = PriceStringUtils.Companion;
            setValue(companion.toString(decimalValue));
        } else {
            // A null amount sets null text, unlike clearValue, which writes an empty string.
            setValue(null);
        }
    }
    
    @Override
    public boolean udfIsFullWidth() {
        return false;
    }
    
    public EditPriceField(Context context, String title) {
        super(context, title);
        init();
    }
    
    public EditPriceField(Context context, AttributeSet attrs) {
        // This constructor passes the outlined-box style attribute instead of making a plain
        // two-argument call.
        super(context, attrs, R.attr.materialTextViewStyleOutlinedBox);
        init();
    }
    
    public EditPriceField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    public EditPriceField(Context context, String title, int defStyleAttr) {
        super(context, title, defStyleAttr);
        init();
    }
    
    private void init() {
        getTextInputEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
    }
    
    @Override
    public void clearValue() {
        setValue("");
    }
    
    @Override
    public void validateValue() {
        BigDecimal val = getDecimalValue();
        
        // If parsing gives null, the text is reset to null instead of keeping input that could not
        // be read.
        if (val != null)
            setDecimalValue(val);
        else
            setDecimalValue(null);
    }
    
}
