/*
 * Binds the fragment_isbn_keyboard layout: a LinearLayout root holding ten digit buttons, an X
 * button, a delete image button, an enter button and a nested LinearLayout, all required. The
 * inflate overloads create the view tree and pass it to bind. bind looks up the fourteen children
 * one by one in a fixed order and stops at the first one not found. It either returns a binding
 * holding every view or throws a NullPointerException naming the missing id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentIsbnKeyboardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button0;

    @NonNull
    public final Button button1;

    @NonNull
    public final Button button2;

    @NonNull
    public final Button button3;

    @NonNull
    public final Button button4;

    @NonNull
    public final Button button5;

    @NonNull
    public final Button button6;

    @NonNull
    public final Button button7;

    @NonNull
    public final Button button8;

    @NonNull
    public final Button button9;

    /**
     * The only ImageButton among the keys, so the layout must use ImageButton or a subclass for
     * this id.
     */
    @NonNull
    public final ImageButton buttonDel;

    /**
     * A plain Button like the digit keys, looked up under R.id.buttonX.
     */
    @NonNull
    public final Button buttonX;

    @NonNull
    public final Button enterButton;

    /**
     * Found beneath the root by findChildViewById, so it is a different view from rootView even
     * though both are LinearLayouts.
     */
    @NonNull
    public final LinearLayout isbnKeyboard;

    /**
     * Parameter order must match the call at the end of bind; several parameters share the Button
     * type, so a swap there would compile but bind the wrong keys.
     */
    private FragmentIsbnKeyboardBinding(@NonNull LinearLayout rootView, @NonNull Button button0,
            @NonNull Button button1, @NonNull Button button2, @NonNull Button button3,
            @NonNull Button button4, @NonNull Button button5, @NonNull Button button6,
            @NonNull Button button7, @NonNull Button button8, @NonNull Button button9,
            @NonNull ImageButton buttonDel, @NonNull Button buttonX, @NonNull Button enterButton,
            @NonNull LinearLayout isbnKeyboard) {
        this.rootView = rootView;
        this.button0 = button0;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.buttonDel = buttonDel;
        this.buttonX = buttonX;
        this.enterButton = enterButton;
        this.isbnKeyboard = isbnKeyboard;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIsbnKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIsbnKeyboardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so the layout's own root is returned; when attachToParent is
        // true, addView below attaches it and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_isbn_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIsbnKeyboardBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup, so when a lookup returns null and break exits the
        // block, id holds the id that failed. Example: button0 through button4 are found but
        // button5 is not, so id is R.id.button5, lookups six to fourteen are skipped, and the
        // message names button5.
        missingId: {
            id = R.id.button0;
            // The result is cast on assignment, so a view with this id that is not a Button throws
            // ClassCastException.
            Button button0 = ViewBindings.findChildViewById(rootView, id);
            if (button0 == null) {
                break missingId;
            }

            id = R.id.button1;
            Button button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.button2;
            Button button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = R.id.button3;
            Button button3 = ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) {
                break missingId;
            }

            id = R.id.button4;
            Button button4 = ViewBindings.findChildViewById(rootView, id);
            if (button4 == null) {
                break missingId;
            }

            id = R.id.button5;
            Button button5 = ViewBindings.findChildViewById(rootView, id);
            if (button5 == null) {
                break missingId;
            }

            id = R.id.button6;
            Button button6 = ViewBindings.findChildViewById(rootView, id);
            if (button6 == null) {
                break missingId;
            }

            id = R.id.button7;
            Button button7 = ViewBindings.findChildViewById(rootView, id);
            if (button7 == null) {
                break missingId;
            }

            id = R.id.button8;
            Button button8 = ViewBindings.findChildViewById(rootView, id);
            if (button8 == null) {
                break missingId;
            }

            id = R.id.button9;
            Button button9 = ViewBindings.findChildViewById(rootView, id);
            if (button9 == null) {
                break missingId;
            }

            // Cast on assignment to ImageButton, so a plain Button under this id throws
            // ClassCastException.
            id = R.id.buttonDel;
            ImageButton buttonDel = ViewBindings.findChildViewById(rootView, id);
            if (buttonDel == null) {
                break missingId;
            }

            id = R.id.buttonX;
            Button buttonX = ViewBindings.findChildViewById(rootView, id);
            if (buttonX == null) {
                break missingId;
            }

            id = R.id.enterButton;
            Button enterButton = ViewBindings.findChildViewById(rootView, id);
            if (enterButton == null) {
                break missingId;
            }

            // Last lookup, so its id is reported only when all thirteen keys before it were found.
            id = R.id.isbnKeyboard;
            LinearLayout isbnKeyboard = ViewBindings.findChildViewById(rootView, id);
            if (isbnKeyboard == null) {
                break missingId;
            }

            // Reached only after all fourteen lookups succeeded; the cast fails with
            // ClassCastException if the root is not a LinearLayout.
            return new FragmentIsbnKeyboardBinding((LinearLayout) rootView, button0, button1,
                    button2, button3, button4, button5, button6, button7, button8, button9,
                    buttonDel, buttonX, enterButton, isbnKeyboard);
        }
        // getResourceName turns the failing int id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
