/*
 * Binds the views of the cardview_card layout to typed fields so callers need no lookups of their
 * own. Either inflate overload inflates that layout and passes the result to bind. bind can also
 * be called on a view inflated elsewhere. It looks up each required child by id, casts it to its
 * expected class, and hands them all to the private constructor. If any child is absent, bind
 * throws before an instance exists. The root ConstraintLayout is returned by getRoot and
 * getRootView and is also held in the constraintLayout field.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.BottomAlignImageView;
import com.renvinia.android.view.CovrPriceRibbonView;
import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.javamobile.android.comics.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is final, so
 * one binding stays tied to one inflated view tree; another tree needs its own bind call.
 */
public final class CardviewCardBinding {

    /**
     * Each public field is set once in the constructor, and the NonNull marks hold because bind
     * reaches the constructor only after every lookup came back non-null.
     */
    @NonNull
    public final LinearLayout bottomBlock;

    @NonNull
    public final View collectionStatusView;

    /**
     * Same object as rootView, because bind passes the cast root for both, so changes made through
     * either reach one view.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final CovrPriceRibbonView covrPriceRibbonView;

    @NonNull
    public final TextView dateTextView;

    @NonNull
    public final LinearLayout gradeValueSection;

    @NonNull
    public final BottomAlignImageView imageView;

    @NonNull
    public final ImageView isKeyImageView;

    @NonNull
    public final IssueNumberTextView issueNumberTextView;

    @NonNull
    public final ImageView placeholderImageView;

    /**
     * Private, so callers reach the root through getRoot or getRootView, which both return this
     * reference.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View selectionView;

    @NonNull
    public final ImageView slabLabelCustomLabelImageView;

    @NonNull
    public final View slabLabelGradeBackgroundViewColored;

    @NonNull
    public final View slabLabelGradeBackgroundViewWhite;

    @NonNull
    public final TextView slabLabelGradeTextView;

    @NonNull
    public final FrameLayout slabLabelGradientView;

    @NonNull
    public final TextView slabLabelGradingCompanyNameTextView;

    @NonNull
    public final FrameLayout slabLabelImageContainer;

    @NonNull
    public final BottomAlignImageView slabLabelImageView;

    @NonNull
    public final View slabLabelTopBorderView;

    @NonNull
    public final View topMarginView;

    @NonNull
    public final TextView topTextView;

    @NonNull
    public final View variantDescriptionMarginView;

    @NonNull
    public final TextView variantDescriptionTextView;

    /**
     * Arguments match by position and many share a type (View, TextView, ImageView), so swapping
     * two in the call from bind would still compile but wire fields to the wrong views; keep that
     * call in step with this parameter order.
     */
    private CardviewCardBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomBlock, @NonNull View collectionStatusView, @NonNull ConstraintLayout constraintLayout, @NonNull CovrPriceRibbonView covrPriceRibbonView, @NonNull TextView dateTextView, @NonNull LinearLayout gradeValueSection, @NonNull BottomAlignImageView imageView, @NonNull ImageView isKeyImageView, @NonNull IssueNumberTextView issueNumberTextView, @NonNull ImageView placeholderImageView, @NonNull View selectionView, @NonNull ImageView slabLabelCustomLabelImageView, @NonNull View slabLabelGradeBackgroundViewColored, @NonNull View slabLabelGradeBackgroundViewWhite, @NonNull TextView slabLabelGradeTextView, @NonNull FrameLayout slabLabelGradientView, @NonNull TextView slabLabelGradingCompanyNameTextView, @NonNull FrameLayout slabLabelImageContainer, @NonNull BottomAlignImageView slabLabelImageView, @NonNull View slabLabelTopBorderView, @NonNull View topMarginView, @NonNull TextView topTextView, @NonNull View variantDescriptionMarginView, @NonNull TextView variantDescriptionTextView) {
        this.rootView = rootView;
        this.bottomBlock = bottomBlock;
        this.collectionStatusView = collectionStatusView;
        this.constraintLayout = constraintLayout;
        this.covrPriceRibbonView = covrPriceRibbonView;
        this.dateTextView = dateTextView;
        this.gradeValueSection = gradeValueSection;
        this.imageView = imageView;
        this.isKeyImageView = isKeyImageView;
        this.issueNumberTextView = issueNumberTextView;
        this.placeholderImageView = placeholderImageView;
        this.selectionView = selectionView;
        this.slabLabelCustomLabelImageView = slabLabelCustomLabelImageView;
        this.slabLabelGradeBackgroundViewColored = slabLabelGradeBackgroundViewColored;
        this.slabLabelGradeBackgroundViewWhite = slabLabelGradeBackgroundViewWhite;
        this.slabLabelGradeTextView = slabLabelGradeTextView;
        this.slabLabelGradientView = slabLabelGradientView;
        this.slabLabelGradingCompanyNameTextView = slabLabelGradingCompanyNameTextView;
        this.slabLabelImageContainer = slabLabelImageContainer;
        this.slabLabelImageView = slabLabelImageView;
        this.slabLabelTopBorderView = slabLabelTopBorderView;
        this.topMarginView = topMarginView;
        this.topTextView = topTextView;
        this.variantDescriptionMarginView = variantDescriptionMarginView;
        this.variantDescriptionTextView = variantDescriptionTextView;
    }

    /**
     * Checks the required ids in a fixed order, each lookup running only after all earlier ones
     * succeeded; the first null ends the chain and falls through to the throw. i is reassigned to
     * each id just before its lookup, even inside the combined conditions, so on failure it holds
     * the missing id.
     */
    @NonNull
    public static CardviewCardBinding bind(@NonNull View view) {
        // These hold lookup results assigned inside the if conditions below, for children kept as
        // plain View with no narrower cast.
        View findChildViewById;
        View findChildViewById2;
        View findChildViewById3;
        View findChildViewById4;
        View findChildViewById5;
        View findChildViewById6;
        View findChildViewById7;
        int i = R.id.bottomBlock;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
        // i is assigned inside the call so a missing collectionStatusView is reported by its own
        // id rather than bottomBlock's; the && skips this lookup once bottomBlock is null.
        if (linearLayout != null && (findChildViewById = ViewBindings.findChildViewById(view, (i = R.id.collectionStatusView))) != null) {
            // The root is cast rather than searched for, so a root of another class fails here
            // with ClassCastException instead of the missing-view exception.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            i = R.id.covrPriceRibbonView;
            CovrPriceRibbonView covrPriceRibbonView = (CovrPriceRibbonView) ViewBindings.findChildViewById(view, i);
            if (covrPriceRibbonView != null) {
                i = R.id.dateTextView;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.gradeValueSection;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout2 != null) {
                        i = R.id.imageView;
                        BottomAlignImageView bottomAlignImageView = (BottomAlignImageView) ViewBindings.findChildViewById(view, i);
                        if (bottomAlignImageView != null) {
                            i = R.id.isKeyImageView;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView != null) {
                                i = R.id.issueNumberTextView;
                                IssueNumberTextView issueNumberTextView = (IssueNumberTextView) ViewBindings.findChildViewById(view, i);
                                if (issueNumberTextView != null) {
                                    i = R.id.placeholderImageView;
                                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                                    if (imageView2 != null && (findChildViewById2 = ViewBindings.findChildViewById(view, (i = R.id.selectionView))) != null) {
                                        i = R.id.slabLabelCustomLabelImageView;
                                        ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                                        // Three lookups share one condition, and each assigns i
                                        // before searching, so a failure at
                                        // slabLabelGradeBackgroundViewWhite leaves i at that id
                                        // even though the two before it were found.
                                        if (imageView3 != null && (findChildViewById3 = ViewBindings.findChildViewById(view, (i = R.id.slabLabelGradeBackgroundViewColored))) != null && (findChildViewById4 = ViewBindings.findChildViewById(view, (i = R.id.slabLabelGradeBackgroundViewWhite))) != null) {
                                            i = R.id.slabLabelGradeTextView;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                            if (textView2 != null) {
                                                i = R.id.slabLabelGradientView;
                                                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                if (frameLayout != null) {
                                                    i = R.id.slabLabelGradingCompanyNameTextView;
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView3 != null) {
                                                        i = R.id.slabLabelImageContainer;
                                                        FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                                        if (frameLayout2 != null) {
                                                            i = R.id.slabLabelImageView;
                                                            BottomAlignImageView bottomAlignImageView2 = (BottomAlignImageView) ViewBindings.findChildViewById(view, i);
                                                            if (bottomAlignImageView2 != null && (findChildViewById5 = ViewBindings.findChildViewById(view, (i = R.id.slabLabelTopBorderView))) != null && (findChildViewById6 = ViewBindings.findChildViewById(view, (i = R.id.topMarginView))) != null) {
                                                                i = R.id.topTextView;
                                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView4 != null && (findChildViewById7 = ViewBindings.findChildViewById(view, (i = R.id.variantDescriptionMarginView))) != null) {
                                                                    i = R.id.variantDescriptionTextView;
                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                    if (textView5 != null) {
                                                                        // findChildViewById3 goes to the Colored background
                                                                        // and findChildViewById4 to the White one, matching
                                                                        // the order in which they were looked up.
                                                                        return new CardviewCardBinding(constraintLayout, linearLayout, findChildViewById, constraintLayout, covrPriceRibbonView, textView, linearLayout2, bottomAlignImageView, imageView, issueNumberTextView, imageView2, findChildViewById2, imageView3, findChildViewById3, findChildViewById4, textView2, frameLayout, textView3, frameLayout2, bottomAlignImageView2, findChildViewById5, findChildViewById6, textView4, findChildViewById7, textView5);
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
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. Example: if the layout lacks dateTextView,
        // the bottomBlock, collectionStatusView and covrPriceRibbonView lookups pass, i is set to
        // R.id.dateTextView, its lookup returns null, and the message ends with that id's full
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Passes no parent, so the root's layout attributes from the XML are not resolved against any
     * container.
     */
    @NonNull
    public static CardviewCardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CardviewCardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is always false, even when z is true, so inflate returns the new view
        // itself for bind rather than the parent, and the parent only supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.cardview_card, viewGroup, false);
        // A true z requires a non-null viewGroup, which is dereferenced here; addView runs before
        // bind, so the view is already attached when bind checks its children.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the root as a plain View; getRootView returns the same object typed as
     * ConstraintLayout.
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
