/*
 * Shows a login form whose username and password are prefilled from Prefs, and on the
 * download-sync button hands the entered credentials to an OnShouldLoginListener instead of
 * logging in itself. The host must call setOnShouldLoginListener; without a listener a press only
 * records the sync direction. That direction is kept in mLastChosenSyncDirection, survives
 * recreation through the saved-state bundle, and is read back with getSyncDirection. A text
 * watcher on the username field shows a link to the user's online collection only while a username
 * is entered, and tapping the link opens the page with an ACTION_VIEW intent.
 */
package com.renvinia.android.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.ConnectSyncItem;
import com.renvinia.android.util.CLZSnackBar;
import com.renvinia.android.util.ConnectResponseParser;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;
import com.google.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

@Deprecated
public class ConnectLoginFragment extends RoboORMSherlockFragment {
    /**
     * Prefix of the collection page address; the username and a trailing slash are appended, so
     * username user1 gives this prefix followed by user1/.
     */
    private static final String CONNECT_BASE_URL = "https://connect.renvinia.com/users/";

    private static final String LOG = ConnectLoginFragment.class.getSimpleName();

    @Inject
    private Prefs mPrefs;

    @Inject
    private ConnectivityManager mConnectivityManager;

    @Inject
    private WifiManager mWifiManager;

    @InjectView(tag = "connect_login_username_edittext")
    private EditText mUsernameEditText;

    @InjectView(tag = "connect_login_password_edittext")
    private EditText mPasswordEditText;

    @InjectView(tag = "connect_view_my_collection_link")
    private TextView mViewMyCollectionLink;

    @InjectView(tag = "connect_login_downsyncbutton")
    private Button mDownsyncButton;

    private static final String INSTANCE_STATE_SYNC_DIRECTION = "INSTANCE_STATE_SYNC_DIRECTION";
    /**
     * Direction of the last sync requested from this screen; null until the button is pressed, and
     * restored in onCreate.
     */
    private ConnectSyncItem.ConnectSyncDirection mLastChosenSyncDirection;

    @Inject
    private InputMethodManager mInputMethodManager;

    @Inject
    private FilePathHelper mFilePathHelper;

    private OnShouldLoginListener mOnShouldLoginListener;

    @SuppressWarnings("unused")
    public interface OnConnectLoginListener {
        void onConnectDidLogIn(final ConnectResponseParser.ConnectResponse connectResponse);
    }

    @SuppressWarnings("UnusedParameters")
    public interface OnShouldLoginListener {
        void onShouldLogin(final ConnectSyncItem.ConnectSyncDirection connectSyncDirection,final String username, final String password);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // getSerializable gives null when nothing was stored under the key, so the field can
            // still be null after a restore.
            mLastChosenSyncDirection = (ConnectSyncItem.ConnectSyncDirection) savedInstanceState.getSerializable(INSTANCE_STATE_SYNC_DIRECTION);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_clzcloud_login, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fields are filled before the watcher below is added, so this prefill does not update
        // the link's visibility.
        mUsernameEditText.setText(mPrefs.getClzUserName());
        mPasswordEditText.setText(mPrefs.getClzPassword());

        mUsernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit so the link appears or disappears as the field becomes
                // non-empty or empty.
                updateViewMyCollectionOnlineLink();
            }
        });

        mViewMyCollectionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this guard an empty username would open the prefix followed by only a
                // slash.
                if(getUserName().length() > 0) {
                    String url = CONNECT_BASE_URL + getUserName() + "/";

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        mDownsyncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputMethodManager.hideSoftInputFromWindow(mDownsyncButton.getWindowToken(), 0);

                // Only Wi-Fi counts here (see isConnected), so on mobile data this branch still
                // reports not connected.
                if (isConnected() == false) {
                    CLZSnackBar.showSnackBar(getActivity(), "Not Connected", -1);
                }
                else {
                    // The direction is stored before the credential check, so it is set even when
                    // blank fields keep the listener from being called.
                    mLastChosenSyncDirection = ConnectSyncItem.ConnectSyncDirection.DOWNSYNC;
                    // isNotBlank rejects null, empty and whitespace-only text, so a password of
                    // two spaces calls nothing and shows no message.
                    if ( (mOnShouldLoginListener != null) && (StringUtils.isNotBlank(mUsernameEditText.getText())) && (StringUtils.isNotBlank(mPasswordEditText.getText())) ) {
                        mOnShouldLoginListener.onShouldLogin(ConnectSyncItem.ConnectSyncDirection.DOWNSYNC, mUsernameEditText.getText().toString(), mPasswordEditText.getText().toString());
                    }
                }
            }
        });

        // OR-ing in the underline flag keeps any paint flags already set on the link.
        mViewMyCollectionLink.setPaintFlags(mViewMyCollectionLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Sets the initial visibility, because the prefill above ran before the watcher existed.
        updateViewMyCollectionOnlineLink();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores null when no sync was chosen; onCreate reads the value back.
        outState.putSerializable(INSTANCE_STATE_SYNC_DIRECTION, mLastChosenSyncDirection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getUserName() {
        // Falls back to the empty string when the text is null, so callers can call length()
        // directly.
        return (mUsernameEditText.getText() != null) ? mUsernameEditText.getText().toString() : "";
    }

    public String getPassword() {
        return (mPasswordEditText.getText() != null) ? mPasswordEditText.getText().toString() : "";
    }

    public ConnectSyncItem.ConnectSyncDirection getSyncDirection() {
        return mLastChosenSyncDirection;
    }

    public void setOnShouldLoginListener(OnShouldLoginListener onShouldLoginListener) {
        this.mOnShouldLoginListener = onShouldLoginListener;
    }

    /**
     * True only when Wi-Fi is enabled and the Wi-Fi NetworkInfo is in state CONNECTED; a null info
     * or any other state, such as CONNECTING, gives false. No other network type is checked.
     */
    private boolean isConnected() {
        if (mWifiManager.isWifiEnabled() == false) {
            return false;
        }

        final NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            final NetworkInfo.State state = networkInfo.getState();
            switch (state) {
                case CONNECTED:
                    return true;
                case CONNECTING:
                case DISCONNECTED:
                case DISCONNECTING:
                case SUSPENDED:
                case UNKNOWN:
                default:
                    break;
            }
        }

        return false;
    }

    private void updateViewMyCollectionOnlineLink() {
        // Any non-empty text, whitespace included, makes the link VISIBLE; GONE also removes it
        // from the layout.
        if(mUsernameEditText.getText().toString().length() > 0) {
            mViewMyCollectionLink.setVisibility(View.VISIBLE);
        } else {
            mViewMyCollectionLink.setVisibility(View.GONE);
        }
    }

}
