/*
 * Binds a totals cell whose FrameLayout root holds one TextView for the totals text. inflate
 * builds the view from the layout, and bind finds the TextView. If the TextView is absent, bind
 * throws with the id's resource name, so the public field is never null.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class MailListHeaderTotalscellBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView totalsTextView;

  private MailListHeaderTotalscellBinding(@NonNull FrameLayout rootView,
      @NonNull TextView totalsTextView) {
    this.rootView = rootView;
    this.totalsTextView = totalsTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailListHeaderTotalscellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailListHeaderTotalscellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mail_list_header_totalscell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailListHeaderTotalscellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.totalsTextView;
      TextView totalsTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalsTextView == null) {
        break missingId;
      }

      // bind requires the root itself to be a FrameLayout; any other root type fails this cast
      // with ClassCastException.
      return new MailListHeaderTotalscellBinding((FrameLayout) rootView, totalsTextView);
    }
    // Only R.id.totalsTextView can be in id here, because it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
