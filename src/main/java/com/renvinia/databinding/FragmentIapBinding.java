/*
 * Turns the fragment_iap layout into one object with a typed, non-null field for each required
 * child view. Either inflate overload builds the view tree and passes its root to bind. bind can
 * also be called directly on a root that is already inflated. bind looks up each child by ID in a
 * fixed order, casts it to the field's declared type and hands everything to the private
 * constructor, which only stores the references. If any lookup finds nothing, bind throws instead
 * of returning, so a caller that gets an instance can use every field without null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.iap.SubscriptionButton;
import com.renvinia.android.view.BulletPointLayout;

/**
 * Holds no state beyond the view references set once at construction. Nothing in it sets text,
 * visibility or listeners on the child views; that is left to whatever code reads these fields.
 */
public final class FragmentIapBinding implements ViewBinding {
  /**
   * The top of the inflated tree and the view that bind searched under. It is kept private and
   * reached through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView alreadyPaidLabel;

  @NonNull
  public final ImageView appIconImageView;

  @NonNull
  public final TextView appStatusTextView;

  @NonNull
  public final LinearLayout appStatusView;

  @NonNull
  public final TextView appTitleTextView;

  @NonNull
  public final TextView changeSubscriptionLabel;

  @NonNull
  public final TextView chooseSubscriptionTextView;

  @NonNull
  public final TextView daysLeftLabel;

  /**
   * Declared as plain View, so the layout may use any view class under this ID without bind
   * failing on a cast. Code that needs class-specific methods has to cast it itself.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final TextView easilyCatalogTextView;

  @NonNull
  public final TextView eulaPrivacyTextView;

  @NonNull
  public final LinearLayout expiredBlock;

  @NonNull
  public final LinearLayout expiredMonthlyButton;

  @NonNull
  public final TextView expiredMonthlyPriceTextView;

  @NonNull
  public final RadioButton expiredMonthlyRadioButton;

  /**
   * Declared as FrameLayout, while the free-mode start button further down is a LinearLayout. Each
   * field type must match the class the layout actually uses under that ID. Otherwise bind fails
   * with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final FrameLayout expiredStartSubscriptionButton;

  @NonNull
  public final LinearLayout expiredYearlyButton;

  @NonNull
  public final TextView expiredYearlyMonthlyPriceTextView;

  @NonNull
  public final TextView expiredYearlyPriceTextView;

  @NonNull
  public final RadioButton expiredYearlyRadioButton;

  /**
   * The layout must declare a BulletPointLayout, or a subclass, under this ID, whatever the name
   * suggests; premiumBulletsTextview further down has the same requirement.
   */
  @NonNull
  public final BulletPointLayout featureBulletsTextview;

  @NonNull
  public final TextView freeModeGotMoreThanTextView;

  @NonNull
  public final LinearLayout freeModeHeaderBlock;

  @NonNull
  public final LinearLayout freeModeMonthlyButton;

  @NonNull
  public final TextView freeModeMonthlyPriceTextView;

  @NonNull
  public final RadioButton freeModeMonthlyRadioButton;

  @NonNull
  public final LinearLayout freeModePurchaseBlock;

  @NonNull
  public final LinearLayout freeModeStartSubscriptionButton;

  @NonNull
  public final TextView freeModeStartSubscriptionButtonNumItemsTextView;

  @NonNull
  public final TextView freeModeThanksForUsingTextView;

  @NonNull
  public final LinearLayout freeModeYearlyButton;

  @NonNull
  public final TextView freeModeYearlyPriceTextView;

  @NonNull
  public final RadioButton freeModeYearlyRadioButton;

  @NonNull
  public final LinearLayout grandfatheredBlock;

  @NonNull
  public final TextView grandfatheredLabel;

  @NonNull
  public final TextView legalTextView;

  @NonNull
  public final TextView loggedInAsLabel;

  @NonNull
  public final TextView manageSubscriptionLabel;

  /**
   * Typed as the app's SubscriptionButton, so the layout has to use that class, or a subclass,
   * under this ID; yearlySubscriptionButton below carries the same requirement.
   */
  @NonNull
  public final SubscriptionButton monthlySubscriptionButton;

  @NonNull
  public final TextView onlineServiceBulletPoints;

  @NonNull
  public final BulletPointLayout premiumBulletsTextview;

  @NonNull
  public final TextView premiumServiceAvailableLabel;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView startWithTextView;

  @NonNull
  public final TextView subscribeTextView;

  @NonNull
  public final TextView subscribeToGetAccessLabel;

  @NonNull
  public final LinearLayout subscriptionButtonBlock;

  @NonNull
  public final TextView subscriptionGivesAccessTextView;

  @NonNull
  public final SubscriptionButton yearlySubscriptionButton;

  @NonNull
  public final TextView youAreSubscribedLabel;

  @NonNull
  public final TextView youHaveAccessLabel;

  @NonNull
  public final TextView youHaveAccessRegularLabel;

  @NonNull
  public final TextView youNeedASubscriptionLabel;

  /**
   * Private, so bind is the only way to build an instance, and every argument reaching here has
   * already passed its null check.
   */
  private FragmentIapBinding(@NonNull FrameLayout rootView, @NonNull TextView alreadyPaidLabel,
      @NonNull ImageView appIconImageView, @NonNull TextView appStatusTextView,
      @NonNull LinearLayout appStatusView, @NonNull TextView appTitleTextView,
      @NonNull TextView changeSubscriptionLabel, @NonNull TextView chooseSubscriptionTextView,
      @NonNull TextView daysLeftLabel, @NonNull View dividerLine,
      @NonNull TextView easilyCatalogTextView, @NonNull TextView eulaPrivacyTextView,
      @NonNull LinearLayout expiredBlock, @NonNull LinearLayout expiredMonthlyButton,
      @NonNull TextView expiredMonthlyPriceTextView,
      @NonNull RadioButton expiredMonthlyRadioButton,
      @NonNull FrameLayout expiredStartSubscriptionButton,
      @NonNull LinearLayout expiredYearlyButton,
      @NonNull TextView expiredYearlyMonthlyPriceTextView,
      @NonNull TextView expiredYearlyPriceTextView, @NonNull RadioButton expiredYearlyRadioButton,
      @NonNull BulletPointLayout featureBulletsTextview,
      @NonNull TextView freeModeGotMoreThanTextView, @NonNull LinearLayout freeModeHeaderBlock,
      @NonNull LinearLayout freeModeMonthlyButton, @NonNull TextView freeModeMonthlyPriceTextView,
      @NonNull RadioButton freeModeMonthlyRadioButton,
      @NonNull LinearLayout freeModePurchaseBlock,
      @NonNull LinearLayout freeModeStartSubscriptionButton,
      @NonNull TextView freeModeStartSubscriptionButtonNumItemsTextView,
      @NonNull TextView freeModeThanksForUsingTextView, @NonNull LinearLayout freeModeYearlyButton,
      @NonNull TextView freeModeYearlyPriceTextView,
      @NonNull RadioButton freeModeYearlyRadioButton, @NonNull LinearLayout grandfatheredBlock,
      @NonNull TextView grandfatheredLabel, @NonNull TextView legalTextView,
      @NonNull TextView loggedInAsLabel, @NonNull TextView manageSubscriptionLabel,
      @NonNull SubscriptionButton monthlySubscriptionButton,
      @NonNull TextView onlineServiceBulletPoints,
      @NonNull BulletPointLayout premiumBulletsTextview,
      @NonNull TextView premiumServiceAvailableLabel, @NonNull ScrollView scrollView,
      @NonNull TextView startWithTextView, @NonNull TextView subscribeTextView,
      @NonNull TextView subscribeToGetAccessLabel, @NonNull LinearLayout subscriptionButtonBlock,
      @NonNull TextView subscriptionGivesAccessTextView,
      @NonNull SubscriptionButton yearlySubscriptionButton, @NonNull TextView youAreSubscribedLabel,
      @NonNull TextView youHaveAccessLabel, @NonNull TextView youHaveAccessRegularLabel,
      @NonNull TextView youNeedASubscriptionLabel) {
    // Plain assignments in parameter order with no validation. The fields refer to the very views
    // inside the root's tree, so changes made through them show up on screen.
    this.rootView = rootView;
    this.alreadyPaidLabel = alreadyPaidLabel;
    this.appIconImageView = appIconImageView;
    this.appStatusTextView = appStatusTextView;
    this.appStatusView = appStatusView;
    this.appTitleTextView = appTitleTextView;
    this.changeSubscriptionLabel = changeSubscriptionLabel;
    this.chooseSubscriptionTextView = chooseSubscriptionTextView;
    this.daysLeftLabel = daysLeftLabel;
    this.dividerLine = dividerLine;
    this.easilyCatalogTextView = easilyCatalogTextView;
    this.eulaPrivacyTextView = eulaPrivacyTextView;
    this.expiredBlock = expiredBlock;
    this.expiredMonthlyButton = expiredMonthlyButton;
    this.expiredMonthlyPriceTextView = expiredMonthlyPriceTextView;
    this.expiredMonthlyRadioButton = expiredMonthlyRadioButton;
    this.expiredStartSubscriptionButton = expiredStartSubscriptionButton;
    this.expiredYearlyButton = expiredYearlyButton;
    this.expiredYearlyMonthlyPriceTextView = expiredYearlyMonthlyPriceTextView;
    this.expiredYearlyPriceTextView = expiredYearlyPriceTextView;
    this.expiredYearlyRadioButton = expiredYearlyRadioButton;
    this.featureBulletsTextview = featureBulletsTextview;
    this.freeModeGotMoreThanTextView = freeModeGotMoreThanTextView;
    this.freeModeHeaderBlock = freeModeHeaderBlock;
    this.freeModeMonthlyButton = freeModeMonthlyButton;
    this.freeModeMonthlyPriceTextView = freeModeMonthlyPriceTextView;
    this.freeModeMonthlyRadioButton = freeModeMonthlyRadioButton;
    this.freeModePurchaseBlock = freeModePurchaseBlock;
    this.freeModeStartSubscriptionButton = freeModeStartSubscriptionButton;
    this.freeModeStartSubscriptionButtonNumItemsTextView = freeModeStartSubscriptionButtonNumItemsTextView;
    this.freeModeThanksForUsingTextView = freeModeThanksForUsingTextView;
    this.freeModeYearlyButton = freeModeYearlyButton;
    this.freeModeYearlyPriceTextView = freeModeYearlyPriceTextView;
    this.freeModeYearlyRadioButton = freeModeYearlyRadioButton;
    this.grandfatheredBlock = grandfatheredBlock;
    this.grandfatheredLabel = grandfatheredLabel;
    this.legalTextView = legalTextView;
    this.loggedInAsLabel = loggedInAsLabel;
    this.manageSubscriptionLabel = manageSubscriptionLabel;
    this.monthlySubscriptionButton = monthlySubscriptionButton;
    this.onlineServiceBulletPoints = onlineServiceBulletPoints;
    this.premiumBulletsTextview = premiumBulletsTextview;
    this.premiumServiceAvailableLabel = premiumServiceAvailableLabel;
    this.scrollView = scrollView;
    this.startWithTextView = startWithTextView;
    this.subscribeTextView = subscribeTextView;
    this.subscribeToGetAccessLabel = subscribeToGetAccessLabel;
    this.subscriptionButtonBlock = subscriptionButtonBlock;
    this.subscriptionGivesAccessTextView = subscriptionGivesAccessTextView;
    this.yearlySubscriptionButton = yearlySubscriptionButton;
    this.youAreSubscribedLabel = youAreSubscribedLabel;
    this.youHaveAccessLabel = youHaveAccessLabel;
    this.youHaveAccessRegularLabel = youHaveAccessRegularLabel;
    this.youNeedASubscriptionLabel = youNeedASubscriptionLabel;
  }

  /**
   * Covariant override of the ViewBinding method: callers get the FrameLayout type directly and
   * need no cast to use it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container. The caller must add it to a view hierarchy before it can be shown.
   */
  @NonNull
  public static FragmentIapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the attach step
   * calls addView on it. With attachToParent false, parent may be null.
   */
  @NonNull
  public static FragmentIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when the caller wants attaching. With true,
    // LayoutInflater would return the parent instead of the layout's own root, and bind would then
    // search the wrong tree. Passing parent still lets the inflater build layout params suited to
    // that parent.
    View root = inflater.inflate(R.layout.fragment_iap, parent, false);
    // Attaching by hand here gives the same end result as attachToRoot true while root keeps
    // pointing at the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a child is missing, the exception comes after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated root, not only one from inflate. The root must be a FrameLayout
   * and must contain every listed child; otherwise an exception ends the call and no binding is
   * returned.
   */
  @NonNull
  public static FragmentIapBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the error.
    int id;
    // Labeled block used as a forward jump. Every failed lookup breaks out to the code after the
    // closing brace, while the success path returns from inside. The throw below is therefore
    // reached only when some lookup came back null.
    missingId: {
      id = R.id.alreadyPaidLabel;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so nesting depth does not matter. A root that is not a ViewGroup has no children, so this
      // first lookup would already fail. The result is cast to the local's type at this
      // assignment, so a view of another class under this ID throws ClassCastException here.
      TextView alreadyPaidLabel = ViewBindings.findChildViewById(rootView, id);
      // On a null result, control leaves the block at once and skips all remaining lookups. id
      // still holds the value assigned just above, which is what the error message reports.
      if (alreadyPaidLabel == null) {
        break missingId;
      }

      id = R.id.appIconImageView;
      ImageView appIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (appIconImageView == null) {
        break missingId;
      }

      id = R.id.appStatusTextView;
      TextView appStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (appStatusTextView == null) {
        break missingId;
      }

      id = R.id.appStatusView;
      LinearLayout appStatusView = ViewBindings.findChildViewById(rootView, id);
      if (appStatusView == null) {
        break missingId;
      }

      id = R.id.appTitleTextView;
      TextView appTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (appTitleTextView == null) {
        break missingId;
      }

      id = R.id.changeSubscriptionLabel;
      TextView changeSubscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (changeSubscriptionLabel == null) {
        break missingId;
      }

      id = R.id.chooseSubscriptionTextView;
      TextView chooseSubscriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (chooseSubscriptionTextView == null) {
        break missingId;
      }

      id = R.id.daysLeftLabel;
      TextView daysLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (daysLeftLabel == null) {
        break missingId;
      }

      id = R.id.dividerLine;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.easilyCatalogTextView;
      TextView easilyCatalogTextView = ViewBindings.findChildViewById(rootView, id);
      if (easilyCatalogTextView == null) {
        break missingId;
      }

      id = R.id.eulaPrivacyTextView;
      TextView eulaPrivacyTextView = ViewBindings.findChildViewById(rootView, id);
      if (eulaPrivacyTextView == null) {
        break missingId;
      }

      id = R.id.expiredBlock;
      LinearLayout expiredBlock = ViewBindings.findChildViewById(rootView, id);
      if (expiredBlock == null) {
        break missingId;
      }

      id = R.id.expiredMonthlyButton;
      LinearLayout expiredMonthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (expiredMonthlyButton == null) {
        break missingId;
      }

      id = R.id.expiredMonthlyPriceTextView;
      TextView expiredMonthlyPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (expiredMonthlyPriceTextView == null) {
        break missingId;
      }

      id = R.id.expiredMonthlyRadioButton;
      RadioButton expiredMonthlyRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (expiredMonthlyRadioButton == null) {
        break missingId;
      }

      id = R.id.expiredStartSubscriptionButton;
      FrameLayout expiredStartSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (expiredStartSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.expiredYearlyButton;
      LinearLayout expiredYearlyButton = ViewBindings.findChildViewById(rootView, id);
      if (expiredYearlyButton == null) {
        break missingId;
      }

      id = R.id.expiredYearlyMonthlyPriceTextView;
      TextView expiredYearlyMonthlyPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (expiredYearlyMonthlyPriceTextView == null) {
        break missingId;
      }

      id = R.id.expiredYearlyPriceTextView;
      TextView expiredYearlyPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (expiredYearlyPriceTextView == null) {
        break missingId;
      }

      id = R.id.expiredYearlyRadioButton;
      RadioButton expiredYearlyRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (expiredYearlyRadioButton == null) {
        break missingId;
      }

      id = R.id.featureBulletsTextview;
      BulletPointLayout featureBulletsTextview = ViewBindings.findChildViewById(rootView, id);
      if (featureBulletsTextview == null) {
        break missingId;
      }

      id = R.id.freeModeGotMoreThanTextView;
      TextView freeModeGotMoreThanTextView = ViewBindings.findChildViewById(rootView, id);
      if (freeModeGotMoreThanTextView == null) {
        break missingId;
      }

      id = R.id.freeModeHeaderBlock;
      LinearLayout freeModeHeaderBlock = ViewBindings.findChildViewById(rootView, id);
      if (freeModeHeaderBlock == null) {
        break missingId;
      }

      id = R.id.freeModeMonthlyButton;
      LinearLayout freeModeMonthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (freeModeMonthlyButton == null) {
        break missingId;
      }

      id = R.id.freeModeMonthlyPriceTextView;
      TextView freeModeMonthlyPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (freeModeMonthlyPriceTextView == null) {
        break missingId;
      }

      id = R.id.freeModeMonthlyRadioButton;
      RadioButton freeModeMonthlyRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (freeModeMonthlyRadioButton == null) {
        break missingId;
      }

      id = R.id.freeModePurchaseBlock;
      LinearLayout freeModePurchaseBlock = ViewBindings.findChildViewById(rootView, id);
      if (freeModePurchaseBlock == null) {
        break missingId;
      }

      id = R.id.freeModeStartSubscriptionButton;
      LinearLayout freeModeStartSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (freeModeStartSubscriptionButton == null) {
        break missingId;
      }

      id = R.id.freeModeStartSubscriptionButtonNumItemsTextView;
      TextView freeModeStartSubscriptionButtonNumItemsTextView = ViewBindings.findChildViewById(rootView, id);
      if (freeModeStartSubscriptionButtonNumItemsTextView == null) {
        break missingId;
      }

      id = R.id.freeModeThanksForUsingTextView;
      TextView freeModeThanksForUsingTextView = ViewBindings.findChildViewById(rootView, id);
      if (freeModeThanksForUsingTextView == null) {
        break missingId;
      }

      id = R.id.freeModeYearlyButton;
      LinearLayout freeModeYearlyButton = ViewBindings.findChildViewById(rootView, id);
      if (freeModeYearlyButton == null) {
        break missingId;
      }

      id = R.id.freeModeYearlyPriceTextView;
      TextView freeModeYearlyPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (freeModeYearlyPriceTextView == null) {
        break missingId;
      }

      id = R.id.freeModeYearlyRadioButton;
      RadioButton freeModeYearlyRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (freeModeYearlyRadioButton == null) {
        break missingId;
      }

      id = R.id.grandfatheredBlock;
      LinearLayout grandfatheredBlock = ViewBindings.findChildViewById(rootView, id);
      if (grandfatheredBlock == null) {
        break missingId;
      }

      id = R.id.grandfatheredLabel;
      TextView grandfatheredLabel = ViewBindings.findChildViewById(rootView, id);
      if (grandfatheredLabel == null) {
        break missingId;
      }

      id = R.id.legalTextView;
      TextView legalTextView = ViewBindings.findChildViewById(rootView, id);
      if (legalTextView == null) {
        break missingId;
      }

      id = R.id.loggedInAsLabel;
      TextView loggedInAsLabel = ViewBindings.findChildViewById(rootView, id);
      if (loggedInAsLabel == null) {
        break missingId;
      }

      id = R.id.manageSubscriptionLabel;
      TextView manageSubscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionLabel == null) {
        break missingId;
      }

      id = R.id.monthlySubscriptionButton;
      SubscriptionButton monthlySubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (monthlySubscriptionButton == null) {
        break missingId;
      }

      id = R.id.onlineServiceBulletPoints;
      TextView onlineServiceBulletPoints = ViewBindings.findChildViewById(rootView, id);
      if (onlineServiceBulletPoints == null) {
        break missingId;
      }

      id = R.id.premiumBulletsTextview;
      BulletPointLayout premiumBulletsTextview = ViewBindings.findChildViewById(rootView, id);
      if (premiumBulletsTextview == null) {
        break missingId;
      }

      id = R.id.premiumServiceAvailableLabel;
      TextView premiumServiceAvailableLabel = ViewBindings.findChildViewById(rootView, id);
      if (premiumServiceAvailableLabel == null) {
        break missingId;
      }

      id = R.id.scrollView;
      // Lookups descend through nested children, so views inside this ScrollView are found like
      // any other. The lookups run alphabetically by ID name, not in the layout's nesting order.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.startWithTextView;
      TextView startWithTextView = ViewBindings.findChildViewById(rootView, id);
      if (startWithTextView == null) {
        break missingId;
      }

      id = R.id.subscribeTextView;
      TextView subscribeTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscribeTextView == null) {
        break missingId;
      }

      id = R.id.subscribeToGetAccessLabel;
      TextView subscribeToGetAccessLabel = ViewBindings.findChildViewById(rootView, id);
      if (subscribeToGetAccessLabel == null) {
        break missingId;
      }

      id = R.id.subscriptionButtonBlock;
      LinearLayout subscriptionButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionButtonBlock == null) {
        break missingId;
      }

      id = R.id.subscriptionGivesAccessTextView;
      TextView subscriptionGivesAccessTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionGivesAccessTextView == null) {
        break missingId;
      }

      id = R.id.yearlySubscriptionButton;
      SubscriptionButton yearlySubscriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (yearlySubscriptionButton == null) {
        break missingId;
      }

      id = R.id.youAreSubscribedLabel;
      TextView youAreSubscribedLabel = ViewBindings.findChildViewById(rootView, id);
      if (youAreSubscribedLabel == null) {
        break missingId;
      }

      id = R.id.youHaveAccessLabel;
      TextView youHaveAccessLabel = ViewBindings.findChildViewById(rootView, id);
      if (youHaveAccessLabel == null) {
        break missingId;
      }

      id = R.id.youHaveAccessRegularLabel;
      TextView youHaveAccessRegularLabel = ViewBindings.findChildViewById(rootView, id);
      if (youHaveAccessRegularLabel == null) {
        break missingId;
      }

      // Order decides which ID is reported when several are absent: the first in alphabetical
      // order wins. For example, if both grandfatheredLabel and youNeedASubscriptionLabel were
      // missing, the break at grandfatheredLabel fires first. This lookup would then never run,
      // and only grandfatheredLabel appears in the message.
      id = R.id.youNeedASubscriptionLabel;
      TextView youNeedASubscriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (youNeedASubscriptionLabel == null) {
        break missingId;
      }

      // Reached only when every local is non-null. Arguments are matched by position, and many
      // neighbours share the TextView type. Swapping two of them would still compile but fill the
      // wrong fields, so this list must follow the constructor's parameter order. The FrameLayout
      // cast throws ClassCastException if the root is another view class, even after all lookups
      // have succeeded.
      return new FragmentIapBinding((FrameLayout) rootView, alreadyPaidLabel, appIconImageView,
          appStatusTextView, appStatusView, appTitleTextView, changeSubscriptionLabel,
          chooseSubscriptionTextView, daysLeftLabel, dividerLine, easilyCatalogTextView,
          eulaPrivacyTextView, expiredBlock, expiredMonthlyButton, expiredMonthlyPriceTextView,
          expiredMonthlyRadioButton, expiredStartSubscriptionButton, expiredYearlyButton,
          expiredYearlyMonthlyPriceTextView, expiredYearlyPriceTextView, expiredYearlyRadioButton,
          featureBulletsTextview, freeModeGotMoreThanTextView, freeModeHeaderBlock,
          freeModeMonthlyButton, freeModeMonthlyPriceTextView, freeModeMonthlyRadioButton,
          freeModePurchaseBlock, freeModeStartSubscriptionButton,
          freeModeStartSubscriptionButtonNumItemsTextView, freeModeThanksForUsingTextView,
          freeModeYearlyButton, freeModeYearlyPriceTextView, freeModeYearlyRadioButton,
          grandfatheredBlock, grandfatheredLabel, legalTextView, loggedInAsLabel,
          manageSubscriptionLabel, monthlySubscriptionButton, onlineServiceBulletPoints,
          premiumBulletsTextview, premiumServiceAvailableLabel, scrollView, startWithTextView,
          subscribeTextView, subscribeToGetAccessLabel, subscriptionButtonBlock,
          subscriptionGivesAccessTextView, yearlySubscriptionButton, youAreSubscribedLabel,
          youHaveAccessLabel, youHaveAccessRegularLabel, youNeedASubscriptionLabel);
    }
    // getResourceName turns the numeric ID into its full resource name, of the form
    // package:type/entry. The message therefore shows the view's ID name rather than an opaque
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is thrown rather than returned as null, so callers of bind and of both inflate
    // overloads never receive a partial binding. For example, a root lacking daysLeftLabel fails
    // here with a message ending in id/daysLeftLabel.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
