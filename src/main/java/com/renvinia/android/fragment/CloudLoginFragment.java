/*
 * Shows a cloud account login and sign-up screen, fills it with credentials saved in preferences,
 * and hands login and sign-up requests to a worker fragment that has no view and is found or added
 * under a fixed tag. The worker reports back through the ConnectUtilListener callbacks. A
 * successful subscription-info fetch saves the credentials and tells the
 * CloudLoginFragmentListener of the login, and a failed one tells it of the failure. onViewCreated
 * must run before either button can send a request, because it wires up the worker and its
 * listener, and onDestroyView detaches that listener and saves whatever was typed.
 */
package com.renvinia.android.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.ConnectSubscriptionInfo;
import com.renvinia.android.util.CLZSnackBar;
import com.renvinia.android.util.ConnectivityTester;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.workfragment.ConnectUtilWorkFragment;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

public class CloudLoginFragment extends RoboORMSherlockFragment implements ConnectUtilWorkFragment.ConnectUtilListener {
  private static final String LOG = "CloudLoginFragment";

  /**
   * Tag under which the worker fragment is looked up and added, so a recreated screen finds the
   * existing worker instead of adding a second one.
   */
  private static final String FRAGMENT_TAG_CONNECTUTIL = "FRAGMENT_TAG_CONNECTUTIL";

  @Inject private InputMethodManager mInputMethodManager;

  @Inject private ConnectivityTester mConnectivityTester;
  @Inject private Prefs mPrefs;
  @Inject private AppConstants mAppConstants;
  @Inject private Injector mInjector;

  @InjectView(tag="cloud_login_headtext") private TextView mHeadTextView;

  @InjectView(tag="cloud_login_username") private EditText mUsernameEditText;
  @InjectView(tag="cloud_login_password") private EditText mPasswordEditText;
  @InjectView(tag="cloud_login_forgot_password") private TextView mForgotPasswordTextView;
  @InjectView(tag="cloud_login_button") private Button mLoginButton;
  @InjectView(tag="cloud_login_signup_box") private EditText mSignUpEditText;
  @InjectView(tag="cloud_login_signup_button") private Button mSignUpButton;
  @InjectView(tag="cloud_login_termsofuse") private TextView mTermsOfUseTextView;

  /**
   * Null until onViewCreated assigns it; the click handlers and onDestroyView depend on that
   * order.
   */
  private ConnectUtilWorkFragment mConnectUtilWorkFragment;

  /**
   * Host callbacks, both raised only from onRequestSubScriptionInfo, and only when a listener has
   * been set.
   */
  public static interface CloudLoginFragmentListener {
    public void cloudLoginFragmentDidFail(CloudLoginFragment f);
    public void cloudLoginFragmentDidLogin(CloudLoginFragment f);
  }
  private CloudLoginFragmentListener mCloudLoginFragmentListener;

  public CloudLoginFragmentListener getCloudLoginFragmentListener() {
    return mCloudLoginFragmentListener;
  }

  public void setCloudLoginFragmentListener(CloudLoginFragmentListener cloudLoginFragmentListener) {
    mCloudLoginFragmentListener = cloudLoginFragmentListener;
  }

  /**
   * The listener is cleared first so the worker stops calling into a fragment whose views are
   * going away; the typed credentials are then saved so onViewCreated can restore them next time.
   */
  @Override public void onDestroyView() {
    if (mConnectUtilWorkFragment != null) {
      mConnectUtilWorkFragment.setConnectUtilListener(null);
    }

        mPrefs.setClzUserName(getUserName());
        mPrefs.setClzPassword(getPassword());

    super.onDestroyView();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    return inflater.inflate(R.layout.fragment_cloud_login, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Only on first creation, so saved preferences do not overwrite text the fields restore
    // themselves after a recreation.
    if (savedInstanceState == null) {
            mUsernameEditText.setText(mPrefs.getClzUserName());
            mPasswordEditText.setText(mPrefs.getClzPassword());
    }

    // Keeps the normal font on the password field while the transformation masks each character.
    mPasswordEditText.setTypeface(Typeface.DEFAULT);
    mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());

    mHeadTextView.setText("To use the Add " + mAppConstants.getCollectibleNamePlural() + " and Acme Cloud syncing features you need to log in with your Acme Account:");

    // fromHtml turns the anchor into a link span; the LinkMovementMethod is what makes tapping it
    // open the link.
    mForgotPasswordTextView.setText(Html.fromHtml("<a href=\"https://account.example/password\">Forgot password</a>"));
    mForgotPasswordTextView.setMovementMethod(LinkMovementMethod.getInstance());

    mTermsOfUseTextView.setText(Html.fromHtml("<a href=\"https://portal.example/eula\">Terms of Use</a> and the <a href=\"https://portal.example/privacy\">Privacy Statement</a>"));
    mTermsOfUseTextView.setMovementMethod(LinkMovementMethod.getInstance());

    mLoginButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Offline, a snackbar is shown and no request is sent.
        if (mConnectivityTester.isConnected() == false) {
          CLZSnackBar.showSnackBar(getActivity(), "Not connected", -1);
          return;
        }

        // Both fields must be non-empty, otherwise the click does nothing; the keyboard is hidden
        // only once a request has gone out.
        if (StringUtils.isNotEmpty(getUserName()) && StringUtils.isNotEmpty(getPassword())) {
          mConnectUtilWorkFragment.performSubscriptionInfoFetch(getUserName(), getPassword());

          mInputMethodManager.hideSoftInputFromWindow(mLoginButton.getWindowToken(), 0);
        }
      }
    });

    mSignUpButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (mConnectivityTester.isConnected() == false) {
          CLZSnackBar.showSnackBar(getActivity(), "Not connected", -1);
          return;
        }

        if (StringUtils.isNotEmpty(getSignUpAddress())) {
          mConnectUtilWorkFragment.performSignUp(getSignUpAddress());

          mInputMethodManager.hideSoftInputFromWindow(mSignUpButton.getWindowToken(), 0);
        }
      }
    });

    // After a recreation the worker added earlier is found by its tag and reused; otherwise a new
    // one is built by the injector and added without a container.
    mConnectUtilWorkFragment = (ConnectUtilWorkFragment)getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CONNECTUTIL);

    if (mConnectUtilWorkFragment == null) {
      mConnectUtilWorkFragment = mInjector.getInstance(ConnectUtilWorkFragment.class);
      getActivity().getSupportFragmentManager().beginTransaction().add(mConnectUtilWorkFragment, FRAGMENT_TAG_CONNECTUTIL).commit();
    }

    // Set on the kept reference right away, without waiting for the asynchronous commit to finish.
    mConnectUtilWorkFragment.setConnectUtilListener(this);
  }

  /**
   * Returns null when the field has no text; StringUtils.isNotEmpty treats null as empty, so the
   * login handler ignores it.
   */
  private String getUserName() {
    if (mUsernameEditText.getText() != null) {
      return mUsernameEditText.getText().toString();
    }
    return null;
  }

  private String getPassword() {
    if (mPasswordEditText.getText() != null) {
      return mPasswordEditText.getText().toString();
    }
    return null;
  }

  private String getSignUpAddress() {
    if (mSignUpEditText.getText() != null) {
      return mSignUpEditText.getText().toString();
    }
    return null;
  }

  /**
   * Success shows a confirmation dialog; an error shows the worker's message in a snackbar.
   */
  @Override public void onSignUp(ConnectUtilWorkFragment f, int returnCode, String errorMessage, boolean hasError) {
    if (hasError == false) {
      ThreeButtonDialogFragment.newInstance("Thank you!", "Your login details have been sent to your e-mail address.", "OK", null, null, null).show(getActivity().getSupportFragmentManager(), "dialogje");
    } else {
      CLZSnackBar.showSnackBar(getActivity(), errorMessage, 0);
    }
  }

  /**
   * Shows the worker's message whether or not hasError is set.
   */
  @Override public void onActivateTrial(ConnectUtilWorkFragment f, int returnCode, String errorMessage, boolean hasError) {
    CLZSnackBar.showSnackBar(getActivity(), errorMessage, 0);
  }

  /**
   * On success, the saved values are the fields' contents at callback time, then the host is told
   * of the login; on error, the message is shown and the host is told of the failure.
   */
  @Override public void onRequestSubScriptionInfo(ConnectUtilWorkFragment f, int returnCode, String errorMessage, boolean hasError, List<ConnectSubscriptionInfo> connectSubscriptionInfoList) {
    if (hasError == false) {
      CLZSnackBar.showSnackBar(getActivity(), "Login Successful", 0);
            mPrefs.setClzUserName(getUserName());
            mPrefs.setClzPassword(getPassword());

      if (mCloudLoginFragmentListener != null) {
        mCloudLoginFragmentListener.cloudLoginFragmentDidLogin(this);
      }
    } else {
      CLZSnackBar.showSnackBar(getActivity(), errorMessage, 0);

      if (mCloudLoginFragmentListener != null) {
        mCloudLoginFragmentListener.cloudLoginFragmentDidFail(this);
      }
    }
  }
}
