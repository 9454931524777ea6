/*
 * Binds the views of the cell_key_update_result layout to typed fields. Both inflate overloads
 * inflate that layout and call bind. bind looks up each required child by id, casts it, and passes
 * them with the root to the private constructor. It throws if any child is missing, so a
 * constructed binding never has a null field. The root is cast to ConstraintLayout only in the
 * final constructor call and, unlike the card bindings, is not also held in a public
 * constraintLayout field.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.TopCropImageView;
import com.renvinia.javamobile.android.comics.R;

/**
 * Created only through bind, and its final fields fix each instance to one inflated view tree.
 */
public final class CellKeyUpdateResultBinding {

    /**
     * A constraint helper looked up by id like the visible children, so a layout without it also
     * makes bind fail.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final View collectionStatusView;

    @NonNull
    public final TopCropImageView coverImageView;

    @NonNull
    public final ImageView folderIconImageView;

    @NonNull
    public final IssueNumberTextView issueNumberTextView;

    @NonNull
    public final TextView keyCategoriesTextView;

    @NonNull
    public final AppCompatImageView keyChangeArrowImageView;

    @NonNull
    public final LinearLayout keyChangeContainer;

    @NonNull
    public final TextView keyReasonTextView;

    @NonNull
    public final AppCompatImageView newKeyImageView;

    @NonNull
    public final AppCompatImageView oldKeyImageView;

    /**
     * Private, and reached through getRoot or getRootView, which both return this reference.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleTextView;

    /**
     * Three parameters share AppCompatImageView and three share TextView, so bind must pass them
     * in exactly this order; a swap would compile and silently misassign views.
     */
    private CellKeyUpdateResultBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier, @NonNull View collectionStatusView, @NonNull TopCropImageView coverImageView, @NonNull ImageView folderIconImageView, @NonNull IssueNumberTextView issueNumberTextView, @NonNull TextView keyCategoriesTextView, @NonNull AppCompatImageView keyChangeArrowImageView, @NonNull LinearLayout keyChangeContainer, @NonNull TextView keyReasonTextView, @NonNull AppCompatImageView newKeyImageView, @NonNull AppCompatImageView oldKeyImageView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.collectionStatusView = collectionStatusView;
        this.coverImageView = coverImageView;
        this.folderIconImageView = folderIconImageView;
        this.issueNumberTextView = issueNumberTextView;
        this.keyCategoriesTextView = keyCategoriesTextView;
        this.keyChangeArrowImageView = keyChangeArrowImageView;
        this.keyChangeContainer = keyChangeContainer;
        this.keyReasonTextView = keyReasonTextView;
        this.newKeyImageView = newKeyImageView;
        this.oldKeyImageView = oldKeyImageView;
        this.titleTextView = titleTextView;
    }

    /**
     * Checks the required ids in a fixed order, each only after all earlier ones were found; i is
     * updated to each id before its lookup, so the throw at the end names the missing one.
     */
    @NonNull
    public static CellKeyUpdateResultBinding bind(@NonNull View view) {
        // Holds the collectionStatusView lookup, which is assigned inside the first if condition
        // and kept as a plain View.
        View findChildViewById;
        int i = R.id.barrier;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, i);
        // The && stops before the collectionStatusView lookup when barrier is null, leaving i at
        // R.id.barrier for the message.
        if (barrier != null && (findChildViewById = ViewBindings.findChildViewById(view, (i = R.id.collectionStatusView))) != null) {
            i = R.id.coverImageView;
            TopCropImageView topCropImageView = (TopCropImageView) ViewBindings.findChildViewById(view, i);
            if (topCropImageView != null) {
                i = R.id.folderIconImageView;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = R.id.issueNumberTextView;
                    IssueNumberTextView issueNumberTextView = (IssueNumberTextView) ViewBindings.findChildViewById(view, i);
                    if (issueNumberTextView != null) {
                        i = R.id.keyCategoriesTextView;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView != null) {
                            i = R.id.keyChangeArrowImageView;
                            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                            if (appCompatImageView != null) {
                                i = R.id.keyChangeContainer;
                                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                if (linearLayout != null) {
                                    i = R.id.keyReasonTextView;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView2 != null) {
                                        i = R.id.newKeyImageView;
                                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                        if (appCompatImageView2 != null) {
                                            i = R.id.oldKeyImageView;
                                            AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
                                            if (appCompatImageView3 != null) {
                                                i = R.id.titleTextView;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView3 != null) {
                                                    // The root is cast only here, after every lookup
                                                    // succeeded, so a root that is not a
                                                    // ConstraintLayout fails with ClassCastException
                                                    // only when all children exist.
                                                    return new CellKeyUpdateResultBinding((ConstraintLayout) view, barrier, findChildViewById, topCropImageView, imageView, issueNumberTextView, textView, appCompatImageView, linearLayout, textView2, appCompatImageView2, appCompatImageView3, textView3);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if keyReasonTextView is absent, the lookups through keyChangeContainer pass, i
        // becomes R.id.keyReasonTextView, the lookup returns null, and the message ends with that
        // id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Passes no parent, so the root's layout attributes are not resolved against a container.
     */
    @NonNull
    public static CellKeyUpdateResultBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CellKeyUpdateResultBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false, so inflate returns the new view itself for bind; the parent,
        // if given, only supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.cell_key_update_result, viewGroup, false);
        // A true z requires a non-null viewGroup, and the view is added before bind runs.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Same object as getRootView returns, typed as View.
     */
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}
