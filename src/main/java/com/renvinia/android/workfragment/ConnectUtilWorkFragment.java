/*
 * Runs sign-up, trial activation and subscription lookup requests against a remote endpoint from a
 * retained fragment. Each perform method starts one AsyncTask, and only when no task is running.
 * That task builds an XML document with a shared meta block, mangles it into the q query
 * parameter, fetches the reply with a blocking GET and unmangles it. Back on the main thread the
 * reply is parsed into a Response and handed to the listener, or parked in mLastResponse until a
 * listener is set. onAttach must run before any request, because the meta block reads mAppContext.
 */
package com.renvinia.android.workfragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.renvinia.android.AppConstants;
import com.renvinia.android.ConnectSubscriptionInfo;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.renvinia.android.util.CLZStringMangler;
import com.renvinia.android.util.VTDHelp;
import com.google.inject.Inject;
import com.ximpleware.BookMark;
import com.ximpleware.VTDGen;
import com.ximpleware.VTDNav;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ConnectUtilWorkFragment extends RoboORMSherlockFragment {

    private static final String LOG = ConnectUtilWorkFragment.class.getSimpleName();
    /**
     * Every request appends "?q=" and the mangled XML document to this base address.
     */
    private static final String REQUEST_URL = "https://connect.renvinia.com/clzapp";

    /**
     * Holds a result that arrived while no listener was set. Only one is kept, so a later result
     * overwrites an undelivered one. setConnectUtilListener delivers it and clears it.
     */
    private Response mLastResponse;
    /**
     * When this is null, onPostExecute parks its result in mLastResponse instead of calling back.
     */
    private ConnectUtilListener mConnectUtilListener;

    @Inject
    private AppConstants mAppConstants;

    /**
     * Non-null from the moment a request starts until its onPostExecute runs. It acts as a
     * single-request lock: a second perform call made in that window is dropped, not queued.
     */
    private AsyncTask mRunningTask;

    /**
     * The application context outlives any one activity, so the retained fragment and its tasks do
     * not keep a destroyed activity alive through this field.
     */
    private Context mAppContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must happen before any task's doInBackground, because appendMetaTags reads package info
        // and the screen layout through this context.
        mAppContext = activity.getApplicationContext();
    }

    /**
     * A parked result is delivered to the new listener right away through the callback that
     * matches its request type, then cleared so it is delivered only once. Passing null only
     * detaches; any parked result stays.
     */
    public void setConnectUtilListener(ConnectUtilListener aConnectUtilListener) {
        mConnectUtilListener = aConnectUtilListener;

        if(mLastResponse != null && mConnectUtilListener != null) {
            switch (mLastResponse.requestType) {
                case SIGN_UP:
                    mConnectUtilListener.onSignUp(ConnectUtilWorkFragment.this,
                            mLastResponse.code,mLastResponse.message,mLastResponse.isError);
                    mLastResponse = null;
                    break;
                case ACTIVATE_TRIAL:
                    mConnectUtilListener.onActivateTrial(ConnectUtilWorkFragment.this,
                            mLastResponse.code,mLastResponse.message,mLastResponse.isError);
                    mLastResponse = null;
                    break;
                case FETCH_SUBSCRIPTION:
                    mConnectUtilListener.onRequestSubScriptionInfo(ConnectUtilWorkFragment.this,
                            mLastResponse.code,mLastResponse.message,mLastResponse.isError,mLastResponse.connectSubscriptions);
                    mLastResponse = null;
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, its running task and any parked result alive across activity
        // recreation, which is what lets the mLastResponse handoff reach the next listener.
        setRetainInstance(true);
    }

    /**
     * On a failed request the callbacks receive code 0, a null message and aIsError true. The
     * subscription list is empty rather than null.
     */
    public interface ConnectUtilListener {
        public void onSignUp(ConnectUtilWorkFragment aFragment, int aCode, String aMessage, boolean aIsError);
        public void onActivateTrial(ConnectUtilWorkFragment aFragment, int aCode, String aMessage, boolean aIsError);
        public void onRequestSubScriptionInfo(ConnectUtilWorkFragment aFragment,int aCode, String aMessage, boolean aIsError,List<ConnectSubscriptionInfo> aConnectSubscriptionInfoList);
    };

    /**
     * Ignored while any request of any type is in progress. The dropped call produces no callback.
     */
    public void performSignUp(String aEmailAddress) {
        if (mRunningTask != null) {
            return;
        }

        mRunningTask = new SignUpAsyncTask(aEmailAddress).execute();
    }

    public void performActivateTrial(String aUsername, String aPassword) {
        if (mRunningTask != null) {
            return;
        }

        mRunningTask = new ActivateTrialTask(aUsername,aPassword).execute();
    }

    public void performSubscriptionInfoFetch(String aUsername, String aPassword) {
        if (mRunningTask != null) {
            return;
        }

        mRunningTask = new SubscriptionInfoTask(aUsername,aPassword).execute();
    }

    /**
     * Performs the GET on the calling thread, with 8-second connect and read timeouts. It reads
     * the whole body into memory and returns it unmangled. A protocol or I/O failure is only
     * logged and yields null, which parseResponse turns into an error Response.
     */
    private String doUrlRequest(String aUrl) {
        String contentOfResponse = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(aUrl);

        BufferedInputStream bis = null;
        ByteArrayOutputStream buf = null;

        try {
            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            int timeoutConnection = 8000;
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 8000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httpGet.setParams(httpParameters);
            // The HTTP status is not examined; whatever body comes back is read and passed on.
            HttpResponse response = httpClient.execute(httpGet);

            bis = new BufferedInputStream(response.getEntity().getContent());

            buf = new ByteArrayOutputStream();
            byte[] data = new byte[8192];


            // Reads until read returns -1. Each pass writes only nRead bytes, so a short final
            // chunk adds no stale bytes from the 8192-byte buffer.
            for (int nRead = 0; (nRead = bis.read(data, 0, data.length)) != -1; ) {
                buf.write(data, 0, nRead);
            }

            // Unmangling runs once, on the complete byte array, after every chunk has been
            // collected.
            contentOfResponse = CLZStringMangler.unmangledString(buf.toByteArray());

        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }

        finally {
            // Both streams are closed even when an exception left contentOfResponse null. A
            // failure while closing is only logged.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return contentOfResponse;
    }

    /**
     * Sends the "signup" action carrying one escaped email element. doInBackground builds and
     * sends the request off the main thread; onPostExecute parses and dispatches on it.
     */
    private class SignUpAsyncTask extends AsyncTask<Void, Void, String> {

        private final String mEmailAddress;

        public SignUpAsyncTask(String aEmailAddress) {
            mEmailAddress = aEmailAddress;
        }

        @Override
        protected String doInBackground(Void... params) {

            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
            sb.append("<renvinia>");
            appendMetaTags(sb,"signup");
            sb.append("<data>");
            sb.append("<email>");
            // Escaping keeps characters such as & and < from breaking the document; for example
            // "a&b@x" is sent as "a&amp;b@x".
            sb.append(StringEscapeUtils.escapeXml(mEmailAddress));
            sb.append("</email>");
            sb.append("</data>");
            sb.append("</renvinia>");

            // The whole request document travels in the query string of a GET, so the URL grows
            // with the email and the meta values.
            String finalUrl = REQUEST_URL + "?q=" + CLZStringMangler.mangledString(sb.toString());

            String response = doUrlRequest(finalUrl);
            
            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(LOG,String.valueOf(result));
            // The lock is cleared before dispatching, so a listener can start the next request
            // from inside its callback.
            mRunningTask = null;

            // Parsing happens here on the main thread, not in doInBackground.
            Response response = parseResponse(result,RequestType.SIGN_UP);

            if(mConnectUtilListener != null) {
                mConnectUtilListener.onSignUp(ConnectUtilWorkFragment.this,
                        response.code,response.message,response.isError);
            } else {
                // With no listener the result is parked until setConnectUtilListener is called.
                mLastResponse = response;
            }


        }

    }

    /**
     * Same request flow as sign-up, but sends the "activate_trial" action with an escaped username
     * and password pair.
     */
    private class ActivateTrialTask extends AsyncTask<Void, Void, String> {

        private final String mUserName;
        private final String mPassword;

        public ActivateTrialTask(String aUserName, String aPassword) {
            mUserName = aUserName;
            mPassword = aPassword;
        }

        @Override
        protected String doInBackground(Void... params) {

            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
            sb.append("<renvinia>");
            appendMetaTags(sb,"activate_trial");

            sb.append("<data>");

            sb.append("<username>");
            sb.append(StringEscapeUtils.escapeXml(mUserName));
            sb.append("</username>");

            sb.append("<password>");
            sb.append(StringEscapeUtils.escapeXml(mPassword));
            sb.append("</password>");

            sb.append("</data>");
            sb.append("</renvinia>");

            String finalUrl = REQUEST_URL + "?q=" + CLZStringMangler.mangledString(sb.toString());

            String response = doUrlRequest(finalUrl);

            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(LOG,String.valueOf(result));
            mRunningTask = null;

            Response response = parseResponse(result, RequestType.ACTIVATE_TRIAL);
            if(mConnectUtilListener != null) {
                mConnectUtilListener.onActivateTrial(ConnectUtilWorkFragment.this,
                        response.code,response.message,response.isError);
            } else {
                mLastResponse = response;
            }


        }

    }

    /**
     * Same request shape under the "fetch_subscriptions" action. It is the only task whose
     * callback receives the parsed subscription list.
     */
    private class SubscriptionInfoTask extends AsyncTask<Void, Void, String> {

        private final String mUserName;
        private final String mPassword;

        public SubscriptionInfoTask(String aUserName, String aPassword) {
            mUserName = aUserName;
            mPassword = aPassword;
        }

        @Override
        protected String doInBackground(Void... params) {

            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
            sb.append("<renvinia>");
            appendMetaTags(sb, "fetch_subscriptions");

            sb.append("<data>");

            sb.append("<username>");
            sb.append(StringEscapeUtils.escapeXml(mUserName));
            sb.append("</username>");

            sb.append("<password>");
            sb.append(StringEscapeUtils.escapeXml(mPassword));
            sb.append("</password>");

            sb.append("</data>");
            sb.append("</renvinia>");

            String finalUrl = REQUEST_URL + "?q=" + CLZStringMangler.mangledString(sb.toString());

            String response = doUrlRequest(finalUrl);

            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            mRunningTask = null;
            Log.d(LOG,String.valueOf(result));
            Response response = parseResponse(result,RequestType.FETCH_SUBSCRIPTION);
            if(mConnectUtilListener != null) {
                mConnectUtilListener.onRequestSubScriptionInfo(ConnectUtilWorkFragment.this,
                        response.code,response.message,response.isError,response.connectSubscriptions);
            } else {
                mLastResponse = response;
            }
        }
    }

    /**
     * Tags each Response so setConnectUtilListener knows which callback a parked result belongs
     * to.
     */
    private static enum RequestType {
        SIGN_UP,ACTIVATE_TRIAL,FETCH_SUBSCRIPTION
    }

    /**
     * Holds one parsed reply. parseResponse always supplies a non-null list, which is empty when
     * the reply has no subscriptions.
     */
    private static class Response {
        int code;
        String message;
        boolean isError;
        List<ConnectSubscriptionInfo> connectSubscriptions;
        RequestType requestType;

        public Response(int aCode, String aMessage, boolean aIsError,List<ConnectSubscriptionInfo> aConnectSubscriptions, RequestType aRequestTyep) {
            code = aCode;
            message = aMessage;
            isError = aIsError;
            connectSubscriptions = aConnectSubscriptions;
            requestType = aRequestTyep;
        }
    }

    /**
     * Writes the meta block shared by all three requests: action, app name, version name, device
     * size and "android". If the package lookup fails, the appversion element is left empty and
     * the request still goes out.
     */
    private void appendMetaTags(StringBuilder sb, String aAction) {

        sb.append("<meta>");

        sb.append("<action>");
        sb.append(aAction);
        sb.append("</action>");

        sb.append("<app>");
        sb.append(mAppConstants.getConnectUtilAppName());
        sb.append("</app>");

        sb.append("<appversion>");
        PackageManager pm = mAppContext.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo(mAppContext.getPackageName(),0);
            sb.append(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sb.append("</appversion>");

        sb.append("<device>");

        // Keeps only the size bits of screenLayout. Only XLARGE counts as "large", so a
        // SCREENLAYOUT_SIZE_LARGE device reports "small".
        int screenSize = mAppContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            sb.append("large");
        } else {
            sb.append("small");
        }

        sb.append("</device>");

        sb.append("<os>android</os>");

        sb.append("</meta>");
    }
    
    /**
     * Parses the reply with VTD-XML, namespaces off. The defaults are code 0, message null,
     * isError true and an empty list, and each is replaced only where its element is found. Any
     * exception is swallowed, leaving whatever had been filled in by then.
     */
    private Response parseResponse(final String aResponse,RequestType aRequestType) {
        // a failed request yields no body; report it as an error
        if (aResponse == null) {
            return new Response(0, null, true, new ArrayList<ConnectSubscriptionInfo>(), aRequestType);
        }

        VTDGen vg = new VTDGen();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        vg.setDoc(aResponse.getBytes());

        int resultCode = 0;
        String resultMessage = null;
        boolean isError = true;

        List<ConnectSubscriptionInfo> connectSubscriptionInfoList = new ArrayList<ConnectSubscriptionInfo>();

        try {
            vg.parse(false);
            VTDNav vn = vg.getNav();

            // Marks the root so the cursor can return there after reading inside response.
            BookMark bookMark = new BookMark(vn);

            // Moves to the first child named response; code, message and iserror are then read
            // from its children.
            if (vn.toElement(VTDNav.FC, "response")) {
                resultCode  = VTDHelp.intForTag(vn,"code");
                resultMessage = VTDHelp.textForTag(vn, "message");

                // Any non-zero iserror value counts as an error: 1 gives true, 0 gives false.
                boolean isErrorLiteral = VTDHelp.intForTag(vn,"iserror") != 0;
                isError = isErrorLiteral;

            }
            // Without this reset, the search for data would start inside response and look among
            // its children instead of the root's.
            bookMark.setCursorPosition();

            if (vn.toElement(VTDNav.FC, "data")) {
                // Starting at the first subscription element, the loop advances with an unnamed
                // next-sibling step, so each following sibling element under data becomes one
                // ConnectSubscriptionInfo.
                if (vn.toElement(VTDNav.FC, "subscription")) {
                    do {

                        String theApp = VTDHelp.textForTag(vn, "app");
                        int theLicenseType = VTDHelp.intForTag(vn, "licenseType");
                        String theExpireDateString = VTDHelp.textForTag(vn, "expireDate");
                        int theExpireDays = VTDHelp.intForTag(vn,"expireDays");

                        ConnectSubscriptionInfo csi = new ConnectSubscriptionInfo(theApp,theLicenseType,theExpireDateString,theExpireDays);
                        connectSubscriptionInfoList.add(csi);

                    } while(vn.toElement(VTDNav.NS));
                }
            }
        } catch (Exception e) {
        }

        // A Response is built even after a parse failure, so every task gets one to dispatch.
        Response response = new Response(resultCode,resultMessage,isError,connectSubscriptionInfoList,aRequestType);
        return response;
    }

}
