/*
 * Dialog that collects a name, a real name and a sort name for a new entry and hands them to a
 * Listener. Callers set initialName, personTypeString and listener before the dialog starts.
 * onStart binds the views, labels the add button with personTypeString, prefills the name once and
 * keeps the sort name regenerated from the name through CLZStringUtils.generatePersonSortName. The
 * add button reads all three fields. An empty name opens an error dialog. Otherwise the dialog
 * dismisses itself and calls the listener.
 */
package com.renvinia.android.edit;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvinia.CLZStringUtils;
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.javamobile.android.comics.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AddNewCharacterDialogFragment extends OptionalFullscreenDialogFragment {
    @Nullable
    private String initialName;
    /**
     * Guards the one-time prefill. onStart can run again while the fragment lives, and without
     * this flag a name the user typed would be replaced by initialName.
     */
    private boolean initialNamePrefilled;

    @Nullable
    private EditText nameEditText;
    @Nullable
    private EditText realNameEditText;
    @Nullable
    private EditText sortNameEditText;
    @Nullable
    private Button addPersonButton;

    /**
     * Used in both the button label and the window title, so the empty default gives "Add ".
     */
    @NotNull
    private String personTypeString = "";

    /**
     * Receives the three field texts. Each is "" when its view was not found or held no text, so
     * none is ever null.
     */
    public interface Listener {
        void addNewCharacterDialogFragmentDidPick(
                @NotNull AddNewCharacterDialogFragment dialogFragment,
                @NotNull String realName,
                @NotNull String sortName,
                @NotNull String name
        );
    }
    @Nullable
    private Listener listener;

    public AddNewCharacterDialogFragment() {}

    public final @Nullable String getInitialName() {
        return this.initialName;
    }

    public final void setInitialName(@Nullable String value) {
        this.initialName = value;
    }

    public final @Nullable Listener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable Listener value) {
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
        return R.layout.fragment_add_character;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lookup is kept only if the view has the expected type; otherwise the field stays
        // null and every later step skips that view.
        View view = this.getViewForID(R.id.nameEditText);
        nameEditText = (EditText) (view instanceof EditText ? view : null);
        view = this.getViewForID(com.renvinia.R.id.displayNameEditText);
        realNameEditText = (EditText) (view instanceof EditText ? view : null);
        view = this.getViewForID(com.renvinia.R.id.sortNameEditText);
        sortNameEditText = (EditText) (view instanceof EditText ? view : null);
        view = this.getViewForID(com.renvinia.R.id.addPersonButton);
        addPersonButton = (Button) (view instanceof Button ? view : null);
        if (addPersonButton != null) {
            addPersonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    AddNewCharacterDialogFragment.this.handleAddClick(it);
                }
            });
        }

        TextView textView = this.addPersonButton;
        if (textView != null) {
            textView.setText("Add " + personTypeString);
        }

        textView = nameEditText;
        // The text is set before the watcher below is attached, so setting it does not regenerate
        // the sort name by itself.
        if (textView != null && !initialNamePrefilled) {
            textView.setText(initialName);
        }

        // Explicit regeneration because no watcher exists yet. For example, an initialName of
        // "Peter Parker" fills the sort field at once instead of leaving it blank until the first
        // keystroke.
        if (!initialNamePrefilled) {
            this.triggerSortNameGenerate();
        }
        initialNamePrefilled = true;
        // Keep the sort name in sync while the name is being typed
        textView = nameEditText;
        if (textView != null) {
            // Every edit to the name rewrites the sort name field, so a sort name typed by hand is
            // overwritten by the next change to the name.
            textView.addTextChangedListener(new SmallTextWatcher() {
                @Override
                public void afterTextChanged(@Nullable Editable s) {
                    AddNewCharacterDialogFragment.this.triggerSortNameGenerate();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
            });
        }

    }

    /**
     * Gathers the real name, sort name and name, each defaulting to "". Only the name is required.
     * With an empty name the error dialog is shown as a child fragment and this dialog stays open.
     * With "Bruce" the dialog closes and the listener gets the three strings.
     */
    private final void handleAddClick(View v) {
        String realName = "";
        if (realNameEditText != null) {
            Editable text = realNameEditText.getText();
            if (text != null) {
                realName = text.toString();
            }
        }

        String sortName = "";
        if (sortNameEditText != null) {
            Editable text = sortNameEditText.getText();
            if (text != null) {
                sortName = text.toString();
            }
        }

        String name = "";
        if (nameEditText != null) {
            Editable text = nameEditText.getText();
            if (text != null) {
                name = text.toString();
            }
        }

        if (name.length() == 0) {
            ThreeButtonDialogFragment.newInstance("Error", "Please enter a name")
                    .show(this.getChildFragmentManager());
        } else {
            // The dialog is dismissed before the listener runs and is passed to it as the first
            // argument.
            this.dismiss();
            if (listener != null) {
                listener.addNewCharacterDialogFragmentDidPick(AddNewCharacterDialogFragment.this, realName, sortName, name);
            }
        }

    }

    /**
     * Does nothing without a sort name view. A missing name view makes it generate from "".
     */
    private final void triggerSortNameGenerate() {
        TextView sortNameView = this.sortNameEditText;
        if (sortNameView != null) {
            String name = "";
            if (nameEditText != null) {
                Editable text = nameEditText.getText();
                if (text != null) {
                    name = text.toString();
                }
            }
            sortNameView.setText(CLZStringUtils.generatePersonSortName(name));
        }

    }

    @Override
    public @NotNull String windowTitle() {
        return "Add " + personTypeString;
    }
}
