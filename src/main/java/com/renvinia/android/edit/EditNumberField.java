/*
 * Text field for whole numbers. The keyboard is set to digits, validation strips every non-digit
 * character, and the value reads back as an int, with 0 for empty or unparsable text. Writing 0
 * shows an empty box, so 0 and blank map onto each other both ways.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

public class EditNumberField extends EditTextField {
    
    public int getIntValue() {
        // Any parse failure, such as empty text or a number above Integer.MAX_VALUE, falls through
        // to the 0 below.
        try {
            String value = getValue();
            if (value != null) {
                return Integer.parseInt(value);
            }
        } catch (Exception e) {
        }
        
        return 0;
    }
    
    @Override
    public UdfValue<?> getUdfValue() {
        return new UdfValue<>(getIntValue());
    }
    
    @Override
    public void setUdfValue(UdfValue<?> value) {
        // Casts to Integer, so a UdfValue holding any other type throws ClassCastException.
        setValue((Integer) value.getValue());
    }
    
    @Override
    public boolean udfIsFullWidth() {
        return false;
    }
    
    public EditNumberField(Context context, String title) {
        super(context, title);
        init();
    }
    
    public EditNumberField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public EditNumberField(Context context, String title, int defStyleAttr) {
        super(context, title, defStyleAttr);
        init();
    }
    
    private void init() {
        getTextInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    }
    
    @Override
    public void validateValue() {
        super.validateValue();
        
        CharSequence value = getValue();
        String digits = null;
        if (value != null) {
            // Keep only the digit characters
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (Character.isDigit(c)) {
                    builder.append(c);
                }
            }
            digits = builder.toString();
        }
        // Example: '1,2a3' becomes '123'; a null value stays null.
        setValue(digits);
    }
    
    public void setValue(Integer value) {
        // Zero is written as empty text, and getIntValue reads that back as 0 again.
        if (value != null && value == 0) {
            setValue("");
        } else {
            setValue(value != null ? value.toString() : null);
        }
    }
}
