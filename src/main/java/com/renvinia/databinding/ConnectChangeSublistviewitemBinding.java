/*
 * Holds the three text views of the connect_change_sublistviewitem layout, whose ids end in cloud,
 * fieldname and local, under a LinearLayout root. Calls flow from inflate to bind to the private
 * constructor. bind either returns a binding with all three views non-null or throws
 * NullPointerException naming the first missing one.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ConnectChangeSublistviewitemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView connectChangeSublistviewitemCloud;

    @NonNull
    public final TextView connectChangeSublistviewitemFieldname;

    @NonNull
    public final TextView connectChangeSublistviewitemLocal;

    private ConnectChangeSublistviewitemBinding(@NonNull LinearLayout rootView,
            @NonNull TextView connectChangeSublistviewitemCloud,
            @NonNull TextView connectChangeSublistviewitemFieldname,
            @NonNull TextView connectChangeSublistviewitemLocal) {
        this.rootView = rootView;
        this.connectChangeSublistviewitemCloud = connectChangeSublistviewitemCloud;
        this.connectChangeSublistviewitemFieldname = connectChangeSublistviewitemFieldname;
        this.connectChangeSublistviewitemLocal = connectChangeSublistviewitemLocal;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConnectChangeSublistviewitemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConnectChangeSublistviewitemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and calling addView separately means one bind call
        // serves both attached and detached views. attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.connect_change_sublistviewitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConnectChangeSublistviewitemBinding bind(@NonNull View rootView) {
        // Lookups stop at the first missing view: if the cloud text view is absent, neither of the
        // other ids is searched and the exception names connect_change_sublistviewitem_cloud.
        int id;
        missingId: {
            id = R.id.connect_change_sublistviewitem_cloud;
            TextView connectChangeSublistviewitemCloud = ViewBindings.findChildViewById(rootView, id);
            if (connectChangeSublistviewitemCloud != null) {
                id = R.id.connect_change_sublistviewitem_fieldname;
                TextView connectChangeSublistviewitemFieldname = ViewBindings.findChildViewById(rootView, id);
                if (connectChangeSublistviewitemFieldname != null) {
                    id = R.id.connect_change_sublistviewitem_local;
                    TextView connectChangeSublistviewitemLocal = ViewBindings.findChildViewById(rootView, id);
                    if (connectChangeSublistviewitemLocal != null) {
                        // The three views and the root cast to LinearLayout are stored once here
                        // and never reassigned, since every field is final.
                        return new ConnectChangeSublistviewitemBinding((LinearLayout) rootView,
                                connectChangeSublistviewitemCloud, connectChangeSublistviewitemFieldname,
                                connectChangeSublistviewitemLocal);
                    }
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
