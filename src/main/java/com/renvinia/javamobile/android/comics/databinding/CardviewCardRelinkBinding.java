/*
 * Binds the views of the cardview_card_relink layout to typed fields. The inflate overloads
 * inflate that layout and pass it to bind. bind looks up each required child by id in a fixed
 * order, casts it, and passes them all with the root to the private constructor. A missing child
 * makes bind throw, so any constructed binding holds only non-null views. The root
 * ConstraintLayout is stored twice, as rootView and as constraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.TopCropBottomAlignImageView;
import com.renvinia.javamobile.android.comics.R;

/**
 * Created only through bind, and its final fields tie each instance to one view tree.
 */
public final class CardviewCardRelinkBinding {

    @NonNull
    public final LinearLayout bottomBlock;

    /**
     * Same object as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final TopCropBottomAlignImageView imageView;

    @NonNull
    public final ImageView isKeyImageView;

    @NonNull
    public final TextView issueInfoTextView;

    @NonNull
    public final IssueNumberTextView issueNumberTextView;

    @NonNull
    public final ImageView placeholderImageView;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View selectionView;

    @NonNull
    public final TextView topTextView;

    /**
     * isKeyImageView and placeholderImageView are both ImageView, and issueInfoTextView and
     * topTextView are both TextView, so swapping either pair in bind's call would compile yet wire
     * the wrong views.
     */
    private CardviewCardRelinkBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomBlock, @NonNull ConstraintLayout constraintLayout, @NonNull TopCropBottomAlignImageView imageView, @NonNull ImageView isKeyImageView, @NonNull TextView issueInfoTextView, @NonNull IssueNumberTextView issueNumberTextView, @NonNull ImageView placeholderImageView, @NonNull View selectionView, @NonNull TextView topTextView) {
        this.rootView = rootView;
        this.bottomBlock = bottomBlock;
        this.constraintLayout = constraintLayout;
        this.imageView = imageView;
        this.isKeyImageView = isKeyImageView;
        this.issueInfoTextView = issueInfoTextView;
        this.issueNumberTextView = issueNumberTextView;
        this.placeholderImageView = placeholderImageView;
        this.selectionView = selectionView;
        this.topTextView = topTextView;
    }

    /**
     * Each lookup runs only if every earlier one succeeded, and i is set to each id right before
     * its lookup, so when the chain stops at a null the throw reports that id.
     */
    @NonNull
    public static CardviewCardRelinkBinding bind(@NonNull View view) {
        int i = R.id.bottomBlock;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (linearLayout != null) {
            // The root is cast only after bottomBlock is found; a root that is not a
            // ConstraintLayout throws ClassCastException here rather than the missing-view
            // exception.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            i = R.id.imageView;
            TopCropBottomAlignImageView topCropBottomAlignImageView = (TopCropBottomAlignImageView) ViewBindings.findChildViewById(view, i);
            if (topCropBottomAlignImageView != null) {
                i = R.id.isKeyImageView;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView != null) {
                    i = R.id.issueInfoTextView;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = R.id.issueNumberTextView;
                        IssueNumberTextView issueNumberTextView = (IssueNumberTextView) ViewBindings.findChildViewById(view, i);
                        if (issueNumberTextView != null) {
                            i = R.id.placeholderImageView;
                            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView2 != null) {
                                i = R.id.selectionView;
                                View findChildViewById = ViewBindings.findChildViewById(view, i);
                                if (findChildViewById != null) {
                                    i = R.id.topTextView;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (textView2 != null) {
                                        // textView, from the issueInfoTextView lookup, comes
                                        // before issueNumberTextView, and textView2, from
                                        // topTextView, comes last, matching the constructor's
                                        // parameter order.
                                        return new CardviewCardRelinkBinding(constraintLayout, linearLayout, constraintLayout, topCropBottomAlignImageView, imageView, textView, issueNumberTextView, imageView2, findChildViewById, textView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with every view present except selectionView, i ends as R.id.selectionView and
        // the message carries that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static CardviewCardRelinkBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CardviewCardRelinkBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false even when z is true, so the inflated view itself, not the parent,
        // is returned and handed to bind; the parent only supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.cardview_card_relink, viewGroup, false);
        // A true z needs a non-null viewGroup, which is dereferenced here before bind runs.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }
}
