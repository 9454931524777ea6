/*
 * Multiple-edit field that wraps an EditCollectionStatusView built with the title and returns that
 * view from getViewFor. It reports content only when the chosen status differs from IN_COLLECTION.
 */
package com.renvinia.android.edit;

import android.content.Context;
import android.view.View;

import com.renvinia.android.enums.CollectionStatus;

import org.jetbrains.annotations.NotNull;

public abstract class EMEditCollectionStatusView<T> extends EditMultipleField<T> {
    private final EditCollectionStatusView editCollectionStatusView;

    public EMEditCollectionStatusView(@NotNull Context context, @NotNull String title) {
        super(title);
        this.editCollectionStatusView = new EditCollectionStatusView(context, title);
    }

    public final CollectionStatus getValue() {
        return this.editCollectionStatusView.getValue();
    }

    @NotNull
    public View getViewFor(@NotNull Context context) {
        return this.editCollectionStatusView;
    }

    public boolean hasContent() {
        // IN_COLLECTION counts as no content, so only another status marks this field as set.
        return this.editCollectionStatusView.getValue() != CollectionStatus.IN_COLLECTION;
    }

    public void validateValue() {
        this.editCollectionStatusView.validateValue();
    }
}
