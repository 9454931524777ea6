/*
 * Binds the fragment_loggedin layout: a LinearLayout root holding two TextViews and an
 * AppCompatButton, all required. The inflate overloads create the view tree and pass it to bind.
 * bind looks up the three children in a fixed order and either returns a binding holding them with
 * the root, or throws a NullPointerException naming the first id not found.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentLoggedinBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView changeEmailTextView;

    /**
     * Typed AppCompatButton, so the layout must put that class or a subclass under this id, or the
     * cast in bind fails.
     */
    @NonNull
    public final AppCompatButton logoutButton;

    @NonNull
    public final TextView userNameTextView;

    /**
     * Parameter order must match the call in bind; the two TextView parameters share a type, so a
     * swap would compile but mix them up.
     */
    private FragmentLoggedinBinding(@NonNull LinearLayout rootView,
            @NonNull TextView changeEmailTextView, @NonNull AppCompatButton logoutButton,
            @NonNull TextView userNameTextView) {
        this.rootView = rootView;
        this.changeEmailTextView = changeEmailTextView;
        this.logoutButton = logoutButton;
        this.userNameTextView = userNameTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoggedinBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoggedinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so the layout's root is returned; when attachToParent is true,
        // addView attaches it and parent must not be null.
        View root = inflater.inflate(R.layout.fragment_loggedin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoggedinBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that, after a break, it holds the id that failed.
        // Example: changeEmailTextView and logoutButton are found but userNameTextView is not, so
        // the message names userNameTextView.
        missingId: {
            id = R.id.changeEmailTextView;
            // Cast on assignment, so a view with this id that is not a TextView throws
            // ClassCastException.
            TextView changeEmailTextView = ViewBindings.findChildViewById(rootView, id);
            if (changeEmailTextView == null) {
                break missingId;
            }

            id = R.id.logoutButton;
            AppCompatButton logoutButton = ViewBindings.findChildViewById(rootView, id);
            if (logoutButton == null) {
                break missingId;
            }

            id = R.id.userNameTextView;
            TextView userNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (userNameTextView == null) {
                break missingId;
            }

            // Reached only after all three lookups succeeded; the cast fails if the root is not a
            // LinearLayout.
            return new FragmentLoggedinBinding((LinearLayout) rootView, changeEmailTextView,
                    logoutButton, userNameTextView);
        }
        // Converts the failing int id into its resource name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
