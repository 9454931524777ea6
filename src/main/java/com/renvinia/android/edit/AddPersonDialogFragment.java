/*
 * Dialog that collects a display name and a sort name for a new person and reports them to a
 * Listener. onStart binds the views, labels the add button with personTypeString and prefills the
 * display name from initialName once per display name view instance. It then keeps the sort name
 * regenerated from the display name through CLZStringUtils.generatePersonSortName as the user
 * types. The add button requires a non-empty display name. If one is present, the dialog dismisses
 * itself and calls the listener with both strings.
 */
package com.renvinia.android.edit;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvinia.CLZStringUtils;
import com.renvinia.R;
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddPersonDialogFragment extends OptionalFullscreenDialogFragment {
    @Nullable
    private String initialName;

    @Nullable
    private EditText displayNameEditText;
    @Nullable
    private EditText sortNameEditText;
    /**
     * Remembers which EditText instance already received initialName. A repeated onStart on the
     * same view skips the prefill and keeps the user's text, while a newly created view is
     * prefilled again.
     */
    @Nullable
    private EditText prefilledEditText;
    @Nullable
    private Button addPersonButton;

    /**
     * Shown after "Add " in both the button label and the window title. The default gives just
     * "Add ".
     */
    @NotNull
    private String personTypeString = "";

    /**
     * Gets the display name and sort name as read from the fields, "" when a view is missing or
     * empty.
     */
    public interface Listener {
        void addPersonDialogFragmentDidPick(
                @NotNull AddPersonDialogFragment dialogFragment,
                @NotNull String displayName,
                @NotNull String sortName
        );
    }
    @Nullable
    private Listener listener;

    public AddPersonDialogFragment() {}

    public final @Nullable String getInitialName() {
        return this.initialName;
    }

    public final void setInitialName(@Nullable String value) {
        this.initialName = value;
    }

    public final @Nullable Listener getListener() {
        return this.listener;
    }

    public final void setListener(Listener value) {
        this.listener = value;
    }

    public final @NotNull String getPersonTypeString() {
        return this.personTypeString;
    }

    public final void setPersonTypeString(@NotNull String other) {
        this.personTypeString = other;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean dismissOnTouchOutside() {
        return true;
    }

    @Override
    public int desiredDialogWidthDP() {
        return 540;
    }

    @Override
    public int desiredDialogHeightDP() {
        return -2;
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.fragment_add_person;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A lookup that returns a view of another type, or none, leaves the field null, and later
        // steps check for that.
        View view = this.getViewForID(R.id.displayNameEditText);
        this.displayNameEditText = (EditText)(view instanceof EditText ? view : null);
        view = this.getViewForID(R.id.sortNameEditText);
        sortNameEditText = (EditText)(view instanceof EditText ? view : null);
        view = this.getViewForID(R.id.addPersonButton);
        this.addPersonButton = (Button)(view instanceof Button ? view : null);
        if (addPersonButton != null) {
            addPersonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    AddPersonDialogFragment.this.handleAddClick(it);
                }
            });
        }

        TextView textView = addPersonButton;
        if (textView != null) {
            textView.setText("Add " + personTypeString);
        }

        textView = displayNameEditText;
        // Prefill only when this view differs from the one prefilled last, which includes the
        // first start when prefilledEditText is still null.
        if (textView != null && textView != prefilledEditText) {
            prefilledEditText = displayNameEditText;
            textView.setText(initialName);
            // The watcher is attached only below, so setText above does not reach
            // triggerSortnameGenerate and the call must be made here.
            this.triggerSortnameGenerate();
        }
        // Keep the sort name in sync while the display name is being typed
        textView = displayNameEditText;
        if (textView != null) {
            // Each display name change overwrites the sort name field, replacing any sort name
            // entered by hand.
            textView.addTextChangedListener(new SmallTextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable s) {
                    AddPersonDialogFragment.this.triggerSortnameGenerate();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
            });
        }

    }

    /**
     * An empty display name opens an error dialog in the child fragment manager and leaves this
     * dialog open. With "Jane Doe" the dialog dismisses first and then reports "Jane Doe" and the
     * current sort name text.
     */
    private final void handleAddClick(View button) {
        String displayName = "";
        if (displayNameEditText != null) {
            Editable text = displayNameEditText.getText();
            if (text != null) {
                displayName = text.toString();
            }
        }

        String sortName = "";
        if (sortNameEditText != null) {
            Editable text = sortNameEditText.getText();
            if (text != null) {
                sortName = text.toString();
            }
        }

        if (displayName.length() == 0) {
            ThreeButtonDialogFragment.newInstance("Error", "Please enter a display name")
                    .show(this.getChildFragmentManager());
        } else {
            this.dismiss();
            if (listener != null) {
                // The listener field is read once into a local and called through it.
                Listener currentListener = listener;
                currentListener.addPersonDialogFragmentDidPick(AddPersonDialogFragment.this, displayName, sortName);
            }
        }

    }

    /**
     * Without a sort name view nothing happens. A missing display name view yields the sort name
     * generated from "".
     */
    private final void triggerSortnameGenerate() {
        TextView sortNameView = sortNameEditText;
        if (sortNameView != null) {
            String displayName = "";
            if (displayNameEditText != null) {
                Editable text = displayNameEditText.getText();
                if (text != null) {
                    displayName = text.toString();
                }
            }
            sortNameView.setText(CLZStringUtils.generatePersonSortName(displayName));
        }

    }

    @Override
    public @NotNull String windowTitle() {
        return "Add " + personTypeString;
    }
}
