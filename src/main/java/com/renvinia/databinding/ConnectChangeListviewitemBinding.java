/*
 * Binds the four views of the connect_change_listviewitem layout under a LinearLayout root: an
 * image button, a check box and two text views. inflate builds the view, optionally adds it to a
 * parent and hands it to bind. bind looks the children up in a fixed order and either builds the
 * binding or throws. No state is shared between instances, so each call yields its own set of
 * references.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ConnectChangeListviewitemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageButton listitemConnectChangesbuton;

    @NonNull
    public final CheckBox listitemConnectCheckbox;

    @NonNull
    public final TextView listitemConnectDetail;

    @NonNull
    public final TextView listitemConnectTitle;

    private ConnectChangeListviewitemBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton listitemConnectChangesbuton,
            @NonNull CheckBox listitemConnectCheckbox, @NonNull TextView listitemConnectDetail,
            @NonNull TextView listitemConnectTitle) {
        this.rootView = rootView;
        this.listitemConnectChangesbuton = listitemConnectChangesbuton;
        this.listitemConnectCheckbox = listitemConnectCheckbox;
        this.listitemConnectDetail = listitemConnectDetail;
        this.listitemConnectTitle = listitemConnectTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConnectChangeListviewitemBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form passes no parent and no attach flag, so the root gets no layout
        // parameters from a container and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConnectChangeListviewitemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used here only for layout parameters; it joins the hierarchy through the
        // explicit addView, which fails on a null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.connect_change_listviewitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConnectChangeListviewitemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so when one fails it still names that view. For example,
        // if the button and check box are found but listitem_connect_detail is not, id equals
        // R.id.listitem_connect_detail and the message gives its resource name, while the title is
        // never searched.
        int id;
        missingId: {
            id = R.id.listitem_connect_changesbuton;
            ImageButton listitemConnectChangesbuton = ViewBindings.findChildViewById(rootView, id);
            if (listitemConnectChangesbuton != null) {
                id = R.id.listitem_connect_checkbox;
                CheckBox listitemConnectCheckbox = ViewBindings.findChildViewById(rootView, id);
                if (listitemConnectCheckbox != null) {
                    id = R.id.listitem_connect_detail;
                    TextView listitemConnectDetail = ViewBindings.findChildViewById(rootView, id);
                    if (listitemConnectDetail != null) {
                        id = R.id.listitem_connect_title;
                        TextView listitemConnectTitle = ViewBindings.findChildViewById(rootView, id);
                        if (listitemConnectTitle != null) {
                            // The cast requires the root to be a LinearLayout; any other root type
                            // ends in ClassCastException even when all four children exist.
                            return new ConnectChangeListviewitemBinding((LinearLayout) rootView,
                                    listitemConnectChangesbuton, listitemConnectCheckbox,
                                    listitemConnectDetail, listitemConnectTitle);
                        }
                    }
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
