/*
 * Runs a login-then-sync flow for a cloud collection account from a screen with username and
 * password fields and up-sync and down-sync buttons. On creation it starts and binds two
 * in-process services, a login service and an XML reader service, and registers itself as the
 * callback of each once its connection arrives. A sync button press checks the input and
 * connectivity, shows a progress dialog, records the direction and starts the login. A successful
 * login saves the credentials and parses the server response file; a non-error response hands the
 * direction to the XML reader service and starts it. The reader's result either goes to the host
 * activity through its listener or ends in a dialog, and the sync direction is the state shared
 * across these callbacks and kept across recreation.
 */
package com.renvinia.android.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.ConnectSyncItem;
import com.renvinia.android.ConnectSyncItem.ConnectSyncDirection;
import com.renvinia.android.activity.CloudLoginActivity;
import com.renvinia.android.database.Database;
import com.renvinia.android.service.BackgroundRoboService;
import com.renvinia.android.service.ConnectLoginService;
import com.renvinia.android.service.ConnectXMLReaderService;
import com.renvinia.android.service.ConnectXMLReaderService.ReturnCode;
import com.renvinia.android.util.CLZSnackBar;
import com.renvinia.android.util.ConnectResponseParser;
import com.renvinia.android.util.ConnectResponseParser.ConnectResponse;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;
import com.google.inject.Injector;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

/**
 * Acts as the callback for the progress dialog, the login service, the XML reader service and the
 * response parser, so every stage of the flow reports back into this one object.
 */
public class CLZCloudFragment extends RoboORMSherlockFragment implements ProgressDialogFragment.OnCancelListener, ConnectLoginService.ConnectLoginServiceCallback, ConnectXMLReaderService.OnConnectXMLReaderListener, ConnectResponseParser.OnConnectResponseParseListener {
	
	/**
	 * The host activity must implement this, because onAttach casts the activity to it and any
	 * other activity makes that cast throw ClassCastException; onLoginComplete is only called with
	 * a non-empty item list.
	 */
	public interface CLZCloudFragmentListener {
		public void onLoginComplete(CLZCloudFragment cloudFragment, List<ConnectSyncItem> items, ConnectSyncDirection downsync);
	}
	
	private static final String LOG = CLZCloudFragment.class.getSimpleName();

	private static final String FRAGMENT_PROGRESS = "FRAGMENT_PROGRESS";
	private static final String FRAGMENT_NO_CHANGES = "FRAGMENT_NO_CHANGES";
	
	private static final String INSTANCE_STATE_SYNC_DIRECTION = "INSTANCE_STATE_SYNC_DIRECTION";
	
	/**
	 * Found again by the FRAGMENT_PROGRESS tag in onCreate, so a dialog still showing after
	 * recreation routes its cancel back to the new instance.
	 */
	private ProgressDialogFragment mLoginProgressDialogFragment;
	private AlertDialogFragment mNoChangesAlertDialogFragment;
	
	private Intent mConnectLoginServiceIntent;

	private Intent mConnectXMLReaderServiceIntent;

	private CLZCloudFragmentListener mCLZCloudFragmentListener;
	/**
	 * Set by whichever sync button was pressed last and read later, when the parse and reader
	 * callbacks arrive; it stays null until the first press unless restored from saved state.
	 */
	private ConnectSyncDirection mConnectSyncDirection;

	@Override
	public void onProgressFragmentCancel(ProgressDialogFragment progressDialogFragment) {
		Log.d(LOG, "CANCEL");
		if (mConnectLoginService != null) {
			mConnectLoginService.cancel();
		}
		if (mConnectXMLReaderService != null) {
			mConnectXMLReaderService.cancel();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCLZCloudFragmentListener = (CLZCloudFragmentListener)activity;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so reader results arriving after detach are not delivered;
		// onConnectXMLReaderDidFinish checks for null before calling it.
		mCLZCloudFragmentListener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		return inflater.inflate(R.layout.fragment_clzcloud_login, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mConnectLoginServiceIntent = new Intent(getActivity(), ConnectLoginService.class);
		mConnectXMLReaderServiceIntent = new Intent(getActivity(), ConnectXMLReaderService.class);
		
		// Re-attaches this fragment as cancel listener to a dialog that survived recreation, since
		// a restored dialog fragment does not keep the old listener reference.
		mLoginProgressDialogFragment = (ProgressDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_PROGRESS);
		if (mLoginProgressDialogFragment != null) {
			mLoginProgressDialogFragment.setOnCancelListener(this);
		}
		mNoChangesAlertDialogFragment = (AlertDialogFragment)getActivity().getSupportFragmentManager().findFragmentByTag(FRAGMENT_NO_CHANGES);

		// Starting before binding keeps the service alive after unbind; onDestroy stops it only
		// when the activity is finishing, so a configuration change unbinds and the next instance
		// rebinds to the same running service.
		if (mConnectLoginService == null) {
			getActivity().startService(mConnectLoginServiceIntent);
			getActivity().bindService(mConnectLoginServiceIntent, mConnectLoginServiceConnection, Context.BIND_AUTO_CREATE);
		}
		if (mConnectXMLReaderService == null) {
			getActivity().startService(mConnectXMLReaderServiceIntent);
			getActivity().bindService(mConnectXMLReaderServiceIntent, mConnectXMLReaderServiceConnection, Context.BIND_AUTO_CREATE);
		}

		if (savedInstanceState != null) {
			// Restores the direction of a flow that was in progress, so later callbacks still know
			// whether it was an up-sync or a down-sync.
			mConnectSyncDirection = (ConnectSyncDirection)savedInstanceState.getSerializable(INSTANCE_STATE_SYNC_DIRECTION);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putSerializable(INSTANCE_STATE_SYNC_DIRECTION, mConnectSyncDirection);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Prefills from the preferences that onConnectLogin writes after a successful login.
		mUsernameEditText.setText(mPrefs.getClzUserName());
		mPasswordEditText.setText(mPrefs.getClzPassword());
		mUsernameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the link's visibility in step with the typed username on every edit.
				updateViewMyCollectionOnlineLink();
			}
		});
		mViewMyCollectionLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getUserName().length() > 0) {

                    // The profile URL joins the base URL, the typed username and the app string;
                    // for example, username "anna" yields base + "anna/" + app string.
                    String url = CONNECT_USERS_BASE_URL + getUserName() + "/" + mAppConstants.getConnectAppString();

                    Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			}
		});
		mDownsyncButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Empty credentials are ignored silently, with no message and no dialog.
				if (StringUtils.isEmpty(getUserName())) {
					return;
				}
				if (StringUtils.isEmpty(getPassword())) {
					return;
				}

				mInputMethodManager.hideSoftInputFromWindow(mDownsyncButton.getWindowToken(), 0);
				
				// Fails fast before any dialog is shown, so no progress dialog is left open when
				// the device is offline.
				if (!isConnected()) {
					// -1: short snackbar duration
					CLZSnackBar.showSnackBar(getActivity(), "Not Connected", -1);
					return;
				}

				// The dialog and the direction are set before startLogin so that the login and
				// parse callbacks find both in place.
				showLoginProgressDialog("Log in", "In progress...");
				mConnectSyncDirection = ConnectSyncDirection.DOWNSYNC;
				if (mConnectLoginService != null) {
					mConnectLoginService.startLogin(getUserName(), getPassword(), mConnectSyncDirection);
				}
			}

		});
		mUpSyncButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (StringUtils.isEmpty(getUserName())) {
					return;
				}
				if (StringUtils.isEmpty(getPassword())) {
					return;
				}

				mInputMethodManager.hideSoftInputFromWindow(mDownsyncButton.getWindowToken(), 0);

				if (!isConnected()) {
					// -1: short snackbar duration
					CLZSnackBar.showSnackBar(getActivity(), "Not Connected", -1);
					return;
				}

				showLoginProgressDialog("Log in", "In progress...");
				mConnectSyncDirection = ConnectSyncDirection.UPSYNC;
				if (mConnectLoginService != null) {
					mConnectLoginService.startLogin(getUserName(), getPassword(), mConnectSyncDirection);
				}
			}

		});
		mCreateAccountButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), CloudLoginActivity.class);
				startActivity(intent);
			}
		});
		// ORs in the underline flag so the flags already on the text, such as anti-aliasing, are
		// kept.
		mViewMyCollectionLink.setPaintFlags(mViewMyCollectionLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		updateViewMyCollectionOnlineLink();
		
		// The link's visibility matches what updateViewMyCollectionOnlineLink just set from the
		// prefilled text; this block also shows the sign-up hints only when no username has been
		// saved yet.
		if (StringUtils.isNotEmpty(mPrefs.getClzUserName())) {
			mViewMyCollectionLink.setVisibility(View.VISIBLE);
			mDontHaveLayout.setVisibility(View.GONE);
			mAccountIsFreeTextView.setVisibility(View.GONE);
		} else {
			mViewMyCollectionLink.setVisibility(View.GONE);
			mDontHaveLayout.setVisibility(View.VISIBLE);
			mAccountIsFreeTextView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Creates the dialog at most once per instance and passes this fragment as its cancel
	 * listener; a dialog found by tag in onCreate is reused as it is.
	 */
	private void showLoginProgressDialog(String title, String message) {
		if (mLoginProgressDialogFragment == null) {
			mLoginProgressDialogFragment = ProgressDialogFragment.newInstance(title, message, 0, true, false, this);
		}
		mLoginProgressDialogFragment.show(getActivity().getSupportFragmentManager(), FRAGMENT_PROGRESS);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Unbinds only when a connection was delivered, and stops the service only when the
		// activity is finishing.
		if (mConnectLoginService != null) {
			getActivity().unbindService(mConnectLoginServiceConnection);
	
			if (getActivity().isFinishing()) {
				getActivity().stopService(mConnectLoginServiceIntent);
			}
		}

		if (mConnectXMLReaderService != null) {
			getActivity().unbindService(mConnectXMLReaderServiceConnection);
			
			if (getActivity().isFinishing()) {
				getActivity().stopService(mConnectXMLReaderServiceIntent);
			}
		}
	}
	
	private ConnectLoginService mConnectLoginService;
	/**
	 * On connect, takes the service object from its binder and registers this fragment as its
	 * callback; on disconnect, it clears both.
	 */
	private ServiceConnection mConnectLoginServiceConnection = new ServiceConnection() {

	    public void onServiceConnected(ComponentName className, IBinder service) {
	        // This is called when the connection with the service has been
	        // established, giving us the service object we can use to
	        // interact with the service.  Because we have bound to a explicit
	        // service that we know is running in our own process, we can
	        // cast its IBinder to a concrete class and directly access it.
	        mConnectLoginService = ((ConnectLoginService.ConnectLoginServiceBinder)service).getService();
	        mConnectLoginService.setConnectLoginServiceCallback(CLZCloudFragment.this);
	    }

	    public void onServiceDisconnected(ComponentName className) {
	        // This is called when the connection with the service has been
	        // unexpectedly disconnected -- that is, its process crashed.
	        // Because it is running in our same process, we should never
	        // see this happen.
	    	mConnectLoginService.setConnectLoginServiceCallback(null);
	        mConnectLoginService = null;
	    }
	};

	private ConnectXMLReaderService mConnectXMLReaderService;
	private ServiceConnection mConnectXMLReaderServiceConnection = new ServiceConnection() {

	    public void onServiceConnected(ComponentName className, IBinder service) {
	        // This is called when the connection with the service has been
	        // established, giving us the service object we can use to
	        // interact with the service.  Because we have bound to a explicit
	        // service that we know is running in our own process, we can
	        // cast its IBinder to a concrete class and directly access it.
	    	mConnectXMLReaderService = (ConnectXMLReaderService)((BackgroundRoboService.BackgroundServiceBinder)service).getService();
	        mConnectXMLReaderService.setOnConnectXMLReaderListener(CLZCloudFragment.this);
	    }

	    public void onServiceDisconnected(ComponentName className) {
	        // This is called when the connection with the service has been
	        // unexpectedly disconnected -- that is, its process crashed.
	        // Because it is running in our same process, we should never
	        // see this happen.
	    	mConnectXMLReaderService.setOnConnectXMLReaderListener(null);
	    	mConnectXMLReaderService = null;
	    }
	};

    // Injected Views
    @InjectView(tag="connect_login_username_edittext")          private EditText mUsernameEditText;
    @InjectView(tag="connect_login_password_edittext")          private EditText mPasswordEditText;
    @InjectView(tag="connect_login_create_account")             private Button   mCreateAccountButton;
	@InjectView(tag="connect_login_upsyncbutton")               private ImageButton mUpSyncButton;
	@InjectView(tag="connect_login_downsyncbutton")             private ImageButton mDownsyncButton;
    @InjectView(tag="connect_view_my_collection_link")          private TextView mViewMyCollectionLink;
    @InjectView(tag="connect_login_donthave")     				private LinearLayout mDontHaveLayout;
    @InjectView(tag="connect_login_accountfree")     			private TextView mAccountIsFreeTextView;

	@Inject private AppConstants mAppConstants;
	@Inject private Database mDatabase;
	@Inject private InputMethodManager mInputMethodManager;
	@Inject private Prefs mPrefs;
	@Inject private FilePathHelper mFilePathHelper;
		
	@Inject private ConnectivityManager mConnectivityManager;
	
	@Inject private Injector mInjector;
	
	/**
	 * Returns "" when getText is null, so callers can test the length or emptiness without a null
	 * check.
	 */
	public String getUserName() {
		if (mUsernameEditText.getText() != null) {
			return mUsernameEditText.getText().toString();
		} else {
			return "";
		}
	}

	public String getPassword() {
		if (mPasswordEditText.getText() != null) {
			return mPasswordEditText.getText().toString();
		} else {
			return "";
		}
	}
	
	/**
	 * Reports connected when either mobile or Wi-Fi is connected; a null NetworkInfo counts as
	 * disconnected, so a device without Wi-Fi depends only on the mobile result.
	 */
	private boolean isConnected() {
		NetworkInfo wifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo three_g = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		boolean isWifiConnected = wifi != null && wifi.isConnected();
		if (three_g != null && three_g.isConnected()) {
			return true;
		} else {
			return isWifiConnected;
		}
	}

	private static final String CONNECT_USERS_BASE_URL = "https://media-vault.example/";

	private void updateViewMyCollectionOnlineLink() {
		if (mUsernameEditText.getText().toString().length() > 0) {
			mViewMyCollectionLink.setVisibility(View.VISIBLE);
		} else {
			mViewMyCollectionLink.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onConnectResponseParseComplete(ConnectResponseParser connectResponseParser, ConnectResponse connectResponse) {
		Log.d(LOG, "ConnectResponse: " + connectResponse.getMessage());
		if (connectResponse.isError() == false) {
	        if (mConnectXMLReaderService != null) {
	        	// The direction must reach the service before startBackgroundAction, since the
	        	// reader runs for the direction set here.
	        	mConnectXMLReaderService.setConnectSyncDirection(mConnectSyncDirection);
	        	mConnectXMLReaderService.startBackgroundAction();
	        }
		} else {
			mLoginProgressDialogFragment.dismissAllowingStateLoss();
			// 0: long snackbar duration
			CLZSnackBar.showSnackBar(getActivity(), connectResponse.getMessage(), 0);
		}
	}
	
	@Override
	public void onConnectLogin(boolean isLoginSuccess) {
		// Second stage: a result arriving after the service was unbound or cancelled is dropped,
		// and the dialog is left as the cancel path left it.
		if (mConnectLoginService == null || (mConnectLoginService != null && mConnectLoginService.isCancelled())) {
			Log.d(LOG, "On connect login: cancelled");
			return;
		}
		
		if (isLoginSuccess == true) {
			// Credentials are saved only after the server accepts them, so a wrong password never
			// overwrites a good stored one.
			mPrefs.setClzUserName(getUserName());
			mPrefs.setClzPassword(getPassword());
			ConnectResponseParser connectResponseParser = new ConnectResponseParser();
			mLoginProgressDialogFragment.setMessage("Determining changes...");
			// Parses the response the login left at the helper's file path, with this fragment as
			// listener, which leads to onConnectResponseParseComplete.
			connectResponseParser.startParsing(new File(mFilePathHelper.getConnectResponseFilePath()), this);
		} else {
			mLoginProgressDialogFragment.dismissAllowingStateLoss();
	        ThreeButtonDialogFragment.newInstance(
	                null,
	                "Username/password incorrect",
	                "OK",
	                null,
	                null,
                    null
	        ).show(getActivity().getSupportFragmentManager(), null);
		}
	}
	
	@Override
	public void onConnectXMLReaderDidFinish(ReturnCode returnCode, List<ConnectSyncItem> connectSyncItems) {
		mLoginProgressDialogFragment.dismissAllowingStateLoss();
		
    	if (returnCode == ReturnCode.SUCCESS) {
    		// An empty list means there is nothing to apply in the chosen direction, so the
    		// listener is not called and the user gets a dialog instead.
    		if (connectSyncItems.size() > 0) {
        		if (mCLZCloudFragmentListener != null) {
        			mCLZCloudFragmentListener.onLoginComplete(this, connectSyncItems, mConnectSyncDirection);
        		}
    		} else {
                ThreeButtonDialogFragment.newInstance(
                        null,
                        "No changes found",
                        "OK",
                        null,
                        null,
                        null
                ).show(getActivity().getSupportFragmentManager(), null);
    		}
    	} else if (returnCode == ReturnCode.FAILED) {
            ThreeButtonDialogFragment.newInstance(
                    null,
                    "XML Error",
                    "OK",
                    null,
                    null,
                    null
            ).show(getActivity().getSupportFragmentManager(), null);
    	} else if (returnCode == ReturnCode.CANCELLED) {
    		
    	}
	}
}
