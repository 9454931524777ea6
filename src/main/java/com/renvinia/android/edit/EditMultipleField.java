/*
 * Base for one bulk-editable field of type T. A subclass supplies its view, the content check,
 * validation and the write into one collectible, and saveToCollectibles repeats that write for
 * each list item.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.view.View;

import java.util.List;

abstract public class EditMultipleField<T> implements Validatable {
    
    private final String title;
    
    public EditMultipleField(String title) {
        this.title = title;
    }
    
    abstract public View getViewFor(Context context);
    
    abstract public void saveToCollectible(T collectible);
    
    public final String getTitle() {
        return title;
    }
    
    final public void saveToCollectibles(List<? extends T> collectibles) {
        for (T i : collectibles) {
            saveToCollectible(i);
        }
    }
    
    abstract public boolean hasContent();
    
    @Override
    abstract public void validateValue();
    
    /**
     * Defaults to true, so a subclass that does not override it always counts as valid.
     */
    public boolean valueIsValid() {
        return true;
    }
    
}
