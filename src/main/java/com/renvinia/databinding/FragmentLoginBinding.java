/*
 * Binds the fragment_login layout: a ScrollView root holding two TextViews, two AppCompatButtons
 * and two TextInputEditText fields from the Material Components library, all required. The inflate
 * overloads create the view tree and hand it to bind. bind looks up the six children in a fixed
 * order and either returns a binding holding them with the root, or throws a NullPointerException
 * naming the first id it could not find. The final fields keep the views found at bind time.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentLoginBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView forgotpassword;

    @NonNull
    public final TextView havingProblemsTextView;

    /**
     * Typed AppCompatButton, as is logoutbutton, so both ids must be on that class or a subclass
     * for the casts in bind to succeed.
     */
    @NonNull
    public final AppCompatButton loginbutton;

    @NonNull
    public final AppCompatButton logoutbutton;

    /**
     * A TextInputEditText, so the layout must use the Material text field class for this id; a
     * plain EditText fails the cast in bind.
     */
    @NonNull
    public final TextInputEditText passwordTextInputEditText;

    @NonNull
    public final TextInputEditText usernameTextInputEditText;

    /**
     * Parameter order must match the call in bind; the button pair and the text input pair each
     * share a type, so swapping them would compile but bind the wrong views.
     */
    private FragmentLoginBinding(@NonNull ScrollView rootView, @NonNull TextView forgotpassword,
            @NonNull TextView havingProblemsTextView, @NonNull AppCompatButton loginbutton,
            @NonNull AppCompatButton logoutbutton,
            @NonNull TextInputEditText passwordTextInputEditText,
            @NonNull TextInputEditText usernameTextInputEditText) {
        this.rootView = rootView;
        this.forgotpassword = forgotpassword;
        this.havingProblemsTextView = havingProblemsTextView;
        this.loginbutton = loginbutton;
        this.logoutbutton = logoutbutton;
        this.passwordTextInputEditText = passwordTextInputEditText;
        this.usernameTextInputEditText = usernameTextInputEditText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so the ScrollView root itself is returned; when attachToParent is
        // true, addView needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        int id;
        // id is set before every lookup, so a null result and break leave the failing id for the
        // message. Example: the first three lookups succeed but logoutbutton is absent, so id is
        // R.id.logoutbutton and both text input lookups are skipped.
        missingId: {
            id = R.id.forgotpassword;
            // The generic lookup casts on assignment, so a view of the wrong class under this id
            // throws ClassCastException instead of reaching the null check.
            TextView forgotpassword = ViewBindings.findChildViewById(rootView, id);
            if (forgotpassword == null) {
                break missingId;
            }

            id = R.id.havingProblemsTextView;
            TextView havingProblemsTextView = ViewBindings.findChildViewById(rootView, id);
            if (havingProblemsTextView == null) {
                break missingId;
            }

            id = R.id.loginbutton;
            AppCompatButton loginbutton = ViewBindings.findChildViewById(rootView, id);
            if (loginbutton == null) {
                break missingId;
            }

            id = R.id.logoutbutton;
            AppCompatButton logoutbutton = ViewBindings.findChildViewById(rootView, id);
            if (logoutbutton == null) {
                break missingId;
            }

            id = R.id.passwordTextInputEditText;
            TextInputEditText passwordTextInputEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordTextInputEditText == null) {
                break missingId;
            }

            // Last lookup, so its id is reported only when the five views before it were all
            // found.
            id = R.id.usernameTextInputEditText;
            TextInputEditText usernameTextInputEditText = ViewBindings.findChildViewById(rootView, id);
            if (usernameTextInputEditText == null) {
                break missingId;
            }

            // Reached only after all six lookups succeeded; the cast throws ClassCastException if
            // the root is not a ScrollView.
            return new FragmentLoginBinding((ScrollView) rootView, forgotpassword,
                    havingProblemsTextView, loginbutton, logoutbutton, passwordTextInputEditText,
                    usernameTextInputEditText);
        }
        // getResourceName turns the int id into its resource name, such as the
        // passwordTextInputEditText id, for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
