/*
 * Binds the activity_welcome layout, whose root is a CoordinatorLayout. Both inflate overloads
 * inflate the layout and pass its root to bind. bind resolves 28 child views by id in a fixed
 * order, checks each one for null and casts it to the type of its field. It then hands them, with
 * the root, to the private constructor. The first missing id ends the search and is reported by
 * its resource name, and a view of the wrong type throws ClassCastException at its cast. Once
 * built, the object holds only final references to the views of that one inflation.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The image view and the title text view are the first two lookups in bind, so a layout missing
   * both is reported as missing the image view.
   */
  @NonNull
  public final ImageView appIconImageView;

  @NonNull
  public final TextView appTitleTextView;

  @NonNull
  public final AppBarLayout appbarlayout;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot return the
   * same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView easilyCatalogTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView isPaidAppTextView;

  /**
   * Held as a plain FrameLayout; this class only stores it and never changes its visibility or
   * contents.
   */
  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final TextView loginTextView;

  @NonNull
  public final TextView privacyPolicyTextView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout signUpSucceededBlock;

  /**
   * Both sign-up buttons are typed as FrameLayout rather than Button, so click listeners and other
   * calls go to the frame, and callers get only FrameLayout methods without a further cast.
   */
  @NonNull
  public final FrameLayout signUpWithEmailButton;

  @NonNull
  public final FrameLayout signUpWithGoogleButton;

  @NonNull
  public final LinearLayout signupBlock;

  @NonNull
  public final TextView skipTrialTextView;

  @NonNull
  public final TextView startWithTextView;

  @NonNull
  public final TextView subscriptionGivesTextView;

  @NonNull
  public final TextView termsOfServiceTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout trialBlock;

  /**
   * The monthly and yearly buttons are LinearLayout containers, held apart from the RadioButton
   * fields; the binding keeps no link between a container and its radio button.
   */
  @NonNull
  public final LinearLayout trialMonthlyButton;

  @NonNull
  public final TextView trialMonthlyPriceTextView;

  /**
   * The two RadioButton fields come from separate lookups and this class does not group them, so
   * keeping only one of them checked is left to the layout or the caller.
   */
  @NonNull
  public final RadioButton trialMonthlyRadioButton;

  /**
   * Also a FrameLayout rather than a Button widget, like the two sign-up buttons.
   */
  @NonNull
  public final FrameLayout trialStartSubscriptionButton;

  @NonNull
  public final LinearLayout trialYearlyButton;

  @NonNull
  public final TextView trialYearlyMonthlyPriceTextView;

  @NonNull
  public final TextView trialYearlyPriceTextView;

  @NonNull
  public final RadioButton trialYearlyRadioButton;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * parameters follow the same order as the lookups in bind.
   */
  private ActivityWelcomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView appIconImageView, @NonNull TextView appTitleTextView,
      @NonNull AppBarLayout appbarlayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView easilyCatalogTextView, @NonNull TextView emailTextView,
      @NonNull TextView isPaidAppTextView, @NonNull FrameLayout loading,
      @NonNull TextView loginTextView, @NonNull TextView privacyPolicyTextView,
      @NonNull ScrollView scrollView, @NonNull LinearLayout signUpSucceededBlock,
      @NonNull FrameLayout signUpWithEmailButton, @NonNull FrameLayout signUpWithGoogleButton,
      @NonNull LinearLayout signupBlock, @NonNull TextView skipTrialTextView,
      @NonNull TextView startWithTextView, @NonNull TextView subscriptionGivesTextView,
      @NonNull TextView termsOfServiceTextView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout trialBlock, @NonNull LinearLayout trialMonthlyButton,
      @NonNull TextView trialMonthlyPriceTextView, @NonNull RadioButton trialMonthlyRadioButton,
      @NonNull FrameLayout trialStartSubscriptionButton, @NonNull LinearLayout trialYearlyButton,
      @NonNull TextView trialYearlyMonthlyPriceTextView,
      @NonNull TextView trialYearlyPriceTextView, @NonNull RadioButton trialYearlyRadioButton) {
    this.rootView = rootView;
    this.appIconImageView = appIconImageView;
    this.appTitleTextView = appTitleTextView;
    this.appbarlayout = appbarlayout;
    this.coordinatorLayout = coordinatorLayout;
    this.easilyCatalogTextView = easilyCatalogTextView;
    this.emailTextView = emailTextView;
    this.isPaidAppTextView = isPaidAppTextView;
    this.loading = loading;
    this.loginTextView = loginTextView;
    this.privacyPolicyTextView = privacyPolicyTextView;
    this.scrollView = scrollView;
    this.signUpSucceededBlock = signUpSucceededBlock;
    this.signUpWithEmailButton = signUpWithEmailButton;
    this.signUpWithGoogleButton = signUpWithGoogleButton;
    this.signupBlock = signupBlock;
    this.skipTrialTextView = skipTrialTextView;
    this.startWithTextView = startWithTextView;
    this.subscriptionGivesTextView = subscriptionGivesTextView;
    this.termsOfServiceTextView = termsOfServiceTextView;
    this.toolbar = toolbar;
    this.trialBlock = trialBlock;
    this.trialMonthlyButton = trialMonthlyButton;
    this.trialMonthlyPriceTextView = trialMonthlyPriceTextView;
    this.trialMonthlyRadioButton = trialMonthlyRadioButton;
    this.trialStartSubscriptionButton = trialStartSubscriptionButton;
    this.trialYearlyButton = trialYearlyButton;
    this.trialYearlyMonthlyPriceTextView = trialYearlyMonthlyPriceTextView;
    this.trialYearlyPriceTextView = trialYearlyPriceTextView;
    this.trialYearlyRadioButton = trialYearlyRadioButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are ignored, because the inflater has no
    // parent to build layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; when attachToParent is true the next step adds
    // it, and a null parent then throws at addView.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name
    int id;
    // Each lookup sets id before it searches, so any break leaves the block with id naming the
    // view that was not found.
    missingId: {
      // The lookups run in the constructor's parameter order; when several views are missing, the
      // one that comes first in that order is the one reported.
      id = R.id.appIconImageView;
      ImageView appIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appIconImageView == null) {
        break missingId;
      }

      id = R.id.appTitleTextView;
      TextView appTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appTitleTextView == null) {
        break missingId;
      }

      // The app bar is checked before the root is cast, so a layout without it fails with the
      // missing-view message rather than a ClassCastException.
      id = R.id.appbarlayout;
      AppBarLayout appbarlayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbarlayout == null) {
        break missingId;
      }

      // No lookup here, so this field can never be the one reported missing; a root that is not a
      // CoordinatorLayout throws ClassCastException at this step.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.easilyCatalogTextView;
      TextView easilyCatalogTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (easilyCatalogTextView == null) {
        break missingId;
      }

      id = R.id.emailTextView;
      TextView emailTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.isPaidAppTextView;
      TextView isPaidAppTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (isPaidAppTextView == null) {
        break missingId;
      }

      // A view with this id that is not a FrameLayout throws ClassCastException at this cast
      // rather than reaching the null check.
      id = R.id.loading;
      FrameLayout loading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.loginTextView;
      TextView loginTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginTextView == null) {
        break missingId;
      }

      id = R.id.privacyPolicyTextView;
      TextView privacyPolicyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTextView == null) {
        break missingId;
      }

      // The scroll view is found by id under the root like every other child; bind does not check
      // where in the tree it sits.
      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.signUpSucceededBlock;
      LinearLayout signUpSucceededBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (signUpSucceededBlock == null) {
        break missingId;
      }

      // Both sign-up lookups cast to FrameLayout, so a layout that declares either one as a Button
      // widget fails here with ClassCastException.
      id = R.id.signUpWithEmailButton;
      FrameLayout signUpWithEmailButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (signUpWithEmailButton == null) {
        break missingId;
      }

      id = R.id.signUpWithGoogleButton;
      FrameLayout signUpWithGoogleButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (signUpWithGoogleButton == null) {
        break missingId;
      }

      id = R.id.signupBlock;
      LinearLayout signupBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (signupBlock == null) {
        break missingId;
      }

      id = R.id.skipTrialTextView;
      TextView skipTrialTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (skipTrialTextView == null) {
        break missingId;
      }

      id = R.id.startWithTextView;
      TextView startWithTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startWithTextView == null) {
        break missingId;
      }

      id = R.id.subscriptionGivesTextView;
      TextView subscriptionGivesTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subscriptionGivesTextView == null) {
        break missingId;
      }

      id = R.id.termsOfServiceTextView;
      TextView termsOfServiceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (termsOfServiceTextView == null) {
        break missingId;
      }

      // The toolbar lookup comes after all of the text views, so a layout missing both a text view
      // and the toolbar reports the text view.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // From here on the trial views are resolved: the block, the monthly and yearly containers
      // and prices, the two radio buttons and the start button.
      id = R.id.trialBlock;
      LinearLayout trialBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (trialBlock == null) {
        break missingId;
      }

      id = R.id.trialMonthlyButton;
      LinearLayout trialMonthlyButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (trialMonthlyButton == null) {
        break missingId;
      }

      id = R.id.trialMonthlyPriceTextView;
      TextView trialMonthlyPriceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (trialMonthlyPriceTextView == null) {
        break missingId;
      }

      // The two radio buttons are resolved by separate ids and cast one at a time; a missing
      // monthly radio button stops the search before the yearly views are looked at.
      id = R.id.trialMonthlyRadioButton;
      RadioButton trialMonthlyRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (trialMonthlyRadioButton == null) {
        break missingId;
      }

      id = R.id.trialStartSubscriptionButton;
      FrameLayout trialStartSubscriptionButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (trialStartSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.trialYearlyButton;
      LinearLayout trialYearlyButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (trialYearlyButton == null) {
        break missingId;
      }

      id = R.id.trialYearlyMonthlyPriceTextView;
      TextView trialYearlyMonthlyPriceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (trialYearlyMonthlyPriceTextView == null) {
        break missingId;
      }

      id = R.id.trialYearlyPriceTextView;
      TextView trialYearlyPriceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (trialYearlyPriceTextView == null) {
        break missingId;
      }

      // For example, a layout lacking only this radio button passes all 27 earlier lookups and
      // then reports this id as missing.
      id = R.id.trialYearlyRadioButton;
      RadioButton trialYearlyRadioButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (trialYearlyRadioButton == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeeded; the root is cast again for the constructor's
      // first argument, and that cast already passed when coordinatorLayout was set.
      return new ActivityWelcomeBinding((CoordinatorLayout) rootView, appIconImageView,
          appTitleTextView, appbarlayout, coordinatorLayout, easilyCatalogTextView, emailTextView,
          isPaidAppTextView, loading, loginTextView, privacyPolicyTextView, scrollView,
          signUpSucceededBlock, signUpWithEmailButton, signUpWithGoogleButton, signupBlock,
          skipTrialTextView, startWithTextView, subscriptionGivesTextView, termsOfServiceTextView,
          toolbar, trialBlock, trialMonthlyButton, trialMonthlyPriceTextView,
          trialMonthlyRadioButton, trialStartSubscriptionButton, trialYearlyButton,
          trialYearlyMonthlyPriceTextView, trialYearlyPriceTextView, trialYearlyRadioButton);
    }
    // The message carries the resolved resource name, for example "Missing required view with ID:
    // com.renvinia:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
