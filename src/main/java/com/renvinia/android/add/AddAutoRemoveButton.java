/*
 * A rounded frame holding one button whose label reports how many queue entries a tap will remove,
 * and which forwards each tap to a single optional listener. The count starts at 1, and
 * setNumberOfRemovals rewrites the label each time it is called; until then the label is whatever
 * the inflated layout holds.
 */
package com.renvinia.android.add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.view.RoundedFrameLayout;

public final class AddAutoRemoveButton extends RoundedFrameLayout {

    private AddAutoRemoveButtonListener listener;
    /**
     * Starts at 1 in every constructor; any value of 1 or less shows no number in the label.
     */
    private int numberOfRemovals;
    private Button removeButton;

    public interface AddAutoRemoveButtonListener {
        public abstract void didPushRemoveButton(AddAutoRemoveButton addAutoRemoveButton);
    }

    public AddAutoRemoveButton(Context context) {
        super(context);
        this.numberOfRemovals = 1;
        inflateFromXml(context);
    }

    public AddAutoRemoveButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.numberOfRemovals = 1;
        inflateFromXml(context);
    }

    public AddAutoRemoveButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.numberOfRemovals = 1;
        inflateFromXml(context);
    }

    private final void inflateFromXml(Context context) {
        LayoutInflater.from(context).inflate(R.layout.add_auto_remove_button, this, true);
        Button button = (Button) findViewById(android.R.id.button1);
        this.removeButton = button;
        if (button != null) {
            // Taps go through onRemoveButtonClicked, which drops them while no listener is set.
            button.setOnClickListener(view -> onRemoveButtonClicked(this, view));
        }
        TextView textView = this.removeButton;
        if (textView != null) {
            // Clearing the transformation method shows the label exactly as set, without any case
            // change the button style would apply.
            textView.setTransformationMethod(null);
        }
    }

    private static final void onRemoveButtonClicked(AddAutoRemoveButton addAutoRemoveButton, View view) {
        AddAutoRemoveButtonListener addAutoRemoveButtonListener = addAutoRemoveButton.listener;
        if (addAutoRemoveButtonListener != null) {
            addAutoRemoveButtonListener.didPushRemoveButton(addAutoRemoveButton);
        }
    }

    private final void updateRemoveButtonText() {
        int i = this.numberOfRemovals;
        // For example, 3 gives "Remove 3 from queue", while 1, 0 or -2 all give "Remove from
        // queue".
        String str = i <= 1 ? "" : " " + i;
        TextView textView = this.removeButton;
        if (textView != null) {
            textView.setText("Remove" + str + " from queue");
        }
    }

    public final AddAutoRemoveButtonListener getListener() {
        return this.listener;
    }

    public final int getNumberOfRemovals() {
        return this.numberOfRemovals;
    }

    public final void setListener(AddAutoRemoveButtonListener addAutoRemoveButtonListener) {
        this.listener = addAutoRemoveButtonListener;
    }

    /**
     * Updates the label at once; the value is stored as given, without range checks.
     */
    public final void setNumberOfRemovals(int i) {
        this.numberOfRemovals = i;
        updateRemoveButtonText();
    }
}
