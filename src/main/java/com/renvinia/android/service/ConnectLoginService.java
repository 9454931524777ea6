/*
 * Runs one login request at a time and reports its outcome through a single registered callback.
 * startLogin builds an XML request envelope from the app name, app version, credentials and sync
 * direction, passes it through CLZStringMangler.mangledString, and hands it to LoginTask.
 * LoginTask posts it as form field "q" to the configured URL and streams the response through
 * CLZStringMangler.unmangleStreaming into two response files. Cancellation is a flag that is
 * checked before the envelope is sent, before the response is written, and again in onPostExecute.
 * mSuccess is shared between the background step and the callback report.
 */
package com.renvinia.android.service;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.renvinia.CLZStringUtils;
import com.renvinia.android.AppConstants;
import com.renvinia.android.ConnectSyncItem;
import com.renvinia.android.util.CLZStringMangler;
import com.renvinia.android.util.Cancelable;
import com.renvinia.android.util.FilePathHelper;
import com.google.inject.Inject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import roboguice.service.RoboService;

/**
 * The service instance is itself the Cancelable handed to unmangleStreaming, so cancel() also
 * reaches the streaming step through isCancelled().
 */
public class ConnectLoginService extends RoboService implements Cancelable {

  private static final String LOG = ConnectLoginService.class.getCanonicalName();

  public interface ConnectLoginServiceCallback {
    void onConnectLogin(boolean success);
  }

  private ConnectLoginServiceCallback mConnectLoginServiceCallback;
  /**
   * Bound clients get this same service instance back from getService() and call startLogin,
   * cancel and setConnectLoginServiceCallback on it directly.
   */
  private final IBinder mBinder = new ConnectLoginServiceBinder();
  /**
   * Non-null from the moment a task is started until onPostExecute clears it, which makes it the
   * guard against overlapping logins.
   */
  private LoginTask mLoginTask;
  private boolean mIsCancelled = false;
  /**
   * Written on the background thread in the finally block and read in onPostExecute and
   * reportCallback; the cancelled case forces it to false before the callback.
   */
  private boolean mSuccess = false;

  @Inject private AppConstants mAppConstants;
  @Inject private FilePathHelper mFilePathHelper;

  public class ConnectLoginServiceBinder extends Binder {
    public ConnectLoginService getService() {
      return ConnectLoginService.this;
    }
  }

  public void setConnectLoginServiceCallback(ConnectLoginServiceCallback callback) {
    mConnectLoginServiceCallback = callback;
  }

  public boolean isCancelled() {
    return mIsCancelled;
  }

  public void cancel() {
    mIsCancelled = true;
  }

  public void resetCancelled() {
    mIsCancelled = false;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void startLogin(String username, String password, ConnectSyncItem.ConnectSyncDirection syncDirection) {
    // The flag is cleared before the running-task check, so a repeated call while a task is in
    // flight also undoes an earlier cancel().
    resetCancelled();

    // Already executing
    if (mLoginTask != null) {
      return;
    }

    PackageManager packageManager = getPackageManager();
    // If the package lookup fails, versionName stays null and is passed into the meta header as
    // null.
    String versionName = null;
    try {
      versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    stringBuilder.append("<renvinia>");
    stringBuilder.append(CLZStringUtils.getCLZCloudMetaHeader(mAppConstants.getConnectSyncAppName(), versionName, username, password, syncDirection.getXMLActionString()));
    stringBuilder.append("<data></data>");
    stringBuilder.append("</renvinia>");

    // A cancel that arrives while the envelope is being built reports through the callback right
    // away, and no task is created.
    if (mIsCancelled) {
      reportCallback();
      return;
    }

    mLoginTask = new LoginTask();
    // The envelope is passed as the single varargs element that doInBackground reads as
    // postURLStringArray[0].
    mLoginTask.execute(CLZStringMangler.mangledString(stringBuilder.toString()));
  }

  private class LoginTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... postURLStringArray) {
      // With no argument there is nothing to send, and mSuccess keeps whatever value it already
      // had when onPostExecute reports.
      if (postURLStringArray == null || postURLStringArray.length == 0) {
        return null;
      }

      if (mIsCancelled) {
        return null;
      }

      String cleanString = postURLStringArray[0];

      HttpParams params = new BasicHttpParams();
      // Both limits are in milliseconds: 15000 gives 15 seconds to connect and 15 seconds of read
      // inactivity before an IOException.
      int timoutConnection = 15000;
      HttpConnectionParams.setConnectionTimeout(params, timoutConnection);
      int timeoutSocket = 15000;
      HttpConnectionParams.setSoTimeout(params, timeoutSocket);

      HttpClient httpClient = new DefaultHttpClient(params);
      HttpPost httpPost = new HttpPost(mAppConstants.getConnectSyncURLString());

      Exception exception = null;
      BufferedInputStream bufferedInputStream = null;
      try {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("q", cleanString));
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        HttpResponse httpResponse = httpClient.execute(httpPost);

        bufferedInputStream = new BufferedInputStream(httpResponse.getEntity().getContent());

        // Files from an earlier response are deleted before the new response is written into them.
        File mangledFile = new File(mFilePathHelper.getMangledConnectResponseFilePath());
        if (mangledFile.exists()) {
          mangledFile.delete();
        }

        File unmangledFile = new File(mFilePathHelper.getConnectResponseFilePath());
        if (unmangledFile.exists()) {
          unmangledFile.delete();
        }

        // Returning here still runs the finally block with no exception, which sets mSuccess to
        // true; onPostExecute turns that back to false because the flag is set.
        if (mIsCancelled) {
          return null;
        }

        // Stream the file.  It gets unmangled as it's being downloaded.
        CLZStringMangler.unmangleStreaming(bufferedInputStream, mangledFile, unmangledFile, ConnectLoginService.this);
      } catch (ClientProtocolException e) {
        e.printStackTrace();
        exception = e;
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        exception = e;
      } catch (IOException e) {
        e.printStackTrace();
        exception = e;
      } finally {
        // Only the three caught exception types count as failure. For example, a connect timeout
        // raises an IOException, so mSuccess becomes false.
        mSuccess = exception == null;
        if (bufferedInputStream != null) {
          try {
            bufferedInputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      return null;
    }

    protected void onPostExecute(Void readResult) {
      // Overrides any success value written by the background step, including the true written on
      // the early cancel return.
      if (mIsCancelled) {
        mSuccess = false;
      }
      reportCallback();
      // This is cleared after the callback runs, so a startLogin call made from inside
      // onConnectLogin still sees the old task and returns without starting.
      mLoginTask = null;
    }
  }

  private void reportCallback() {
    if (mConnectLoginServiceCallback != null) {
      mConnectLoginServiceCallback.onConnectLogin(mSuccess);
    }
  }

  /**
   * Builds two lowercase hex digits per byte, high nibble first; for example, the bytes {0x0A,
   * (byte) 0xFF} give "0aff", and an empty array gives "".
   */
  private static String convertToHex(byte[] data) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < data.length; i++) {
      // The byte is widened to int with sign extension before the shift, so the mask is what keeps
      // (byte) 0xFF at a high nibble of 15 instead of a larger value.
      int halfbyte = (data[i] >>> 4) & 0x0F;
      int two_halfs = 0;
      // The loop body runs exactly twice: first for the high nibble, then for the low nibble taken
      // at the end of the first pass.
      do {
        if ((0 <= halfbyte) && (halfbyte <= 9)) {
          buf.append((char) ('0' + halfbyte));
        } else {
          buf.append((char) ('a' + (halfbyte - 10)));
        }
        halfbyte = data[i] & 0x0F;
      } while (two_halfs++ < 1);
    }
    return buf.toString();
  }
}
