/*
 * Uploads a cover image file as a multipart form POST and hands the server's reply to a listener.
 * The two public entry points differ in the target address and in whether a head string is sent.
 * Each starts a background HandlerThread, posts a start callback to the main looper, runs
 * uploadCoverSynchronously on that thread, posts a finish callback, then quits the thread. The
 * isUploading flag is shared by both entry points, and once it is set any further call returns at
 * once.
 */
package com.renvinia.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.renvinia.CloudResult;
import com.renvinia.XMLStringBuilder;
import com.renvinia.android.AppConstants;
import com.google.inject.Inject;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CoverUploader {
    private static final String LOG = "CoverUploader";

    public interface CoverUploaderListener {
        public void onCoverUploaderDidStart(CoverUploader coverDownloader);
        public void onCoverUploaderDidFinish(CoverUploader coverDownloader, CloudResult result);
    }

    @Inject private AppConstants mAppConstants;
    @Inject private Prefs mPrefs;

    /**
     * Set by either upload method before work begins; while it is true, both methods return
     * without uploading or calling the listener.
     */
    private boolean isUploading = false;

    /**
     * Returns with no callback if context or path is null. Both listener calls go through the same
     * main-thread Handler, so onCoverUploaderDidStart always arrives before
     * onCoverUploaderDidFinish. The listener must not be null, or the posted Runnables throw on
     * the main thread.
     */
    public void uploadCover(final Context context, final String path, final String connectHash, final CoverUploaderListener coverUploaderListener) {
        if (isUploading) {
            return;
        }

        if (context == null || path == null) {
            return;
        }

        isUploading = true;

        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        // A new thread is made for each upload so the network call stays off the main thread; the
        // quit at the end of the posted Runnable stops its looper.
        HandlerThread mHandlerThread = new HandlerThread("ServiceStartArguments", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();

        Handler mServiceHandler = new Handler(mHandlerThread.getLooper());
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        coverUploaderListener.onCoverUploaderDidStart(CoverUploader.this);
                    }
                });

                // Passes no head; the cover goes to the older cloud's sync address.
                final CloudResult finalResponse = uploadCoverSynchronously(context, path, connectHash,null,mAppConstants.getConnectSyncURLString());

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        coverUploaderListener.onCoverUploaderDidFinish(CoverUploader.this, finalResponse);
                    }
                });

                mHandlerThread.quit();
            }
        });
    }

    /**
     * Same flow as uploadCover, but head is written into the request XML and the target is the
     * cloud v2 sync address; context and path are not checked for null here.
     */
    public void uploadCoverCloudV2(final Context context, final String path, final String connectHash, final String head, final CoverUploaderListener coverUploaderListener) {
        if (isUploading) {
            return;
        }

        isUploading = true;

        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        HandlerThread mHandlerThread = new HandlerThread("ServiceStartArguments", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();

        Handler mServiceHandler = new Handler(mHandlerThread.getLooper());
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        coverUploaderListener.onCoverUploaderDidStart(CoverUploader.this);
                    }
                });

                final CloudResult finalResponse = uploadCoverSynchronously(context, path, connectHash,head,mAppConstants.getCloudV2SyncURL());

                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        coverUploaderListener.onCoverUploaderDidFinish(CoverUploader.this, finalResponse);
                    }
                });

                mHandlerThread.quit();
            }
        });
    }

    /**
     * Blocks until the server replies, so it must run off the main thread. Returns null when the
     * path has no recognized image extension. Otherwise it returns a CloudResult whose last
     * argument is the unmangled reply body, or the empty string if the call threw IOException.
     */
    public CloudResult uploadCoverSynchronously(Context context, String path, String connectHash, String head, String remoteURL) {
        XMLStringBuilder xml = new XMLStringBuilder();
        // The q field carries only head, since nothing else is appended to this builder.
        xml.append(head);

        CloudResult result = null;


        String mimeType = getMimeTypeForFile(path);
        if (mimeType == null) {
            return result;
        }

        new File(path).length();

        File file = new File(path);

        String responseString = "";
        String boundry = "7cf29e12c04";
        OkHttpClient client = new OkHttpClient();

        // the request XML is sent mangled and the response comes back mangled
        MultipartBody requestBody = new MultipartBody.Builder(boundry).setType(MultipartBody.FORM)
                .addFormDataPart("MAX_FILE_SIZE", "500000")
                .addFormDataPart("q", CLZStringMangler.mangledString(xml.toString()))
                .addFormDataPart("picturefile", "filenme", RequestBody.create(MediaType.parse(getMimeTypeForFile(path)), file))
                .build();

        Request request = new Request.Builder()
                .url(remoteURL)
                .post(requestBody)
                .build();

        try {
            Response response = client.newCall(request).execute();
            responseString = CLZStringMangler.unmangledString(response.body().string());
            Log.d("test","hee");
        } catch (IOException e) {
            e.printStackTrace();
        }

        result = new CloudResult(false,"",-1,responseString);

        return result;
    }

    /**
     * Chooses the type by substrings anywhere in the name, tested in order: "cover.jpg" gives
     * image/jpeg, "a.png" gives image/png, "x.jpg.png" gives image/jpeg because the jpeg test runs
     * first, and "a.bmp" gives null. Matching is case-sensitive, so "A.PNG" gives null, and a null
     * filename throws NullPointerException.
     */
    public static String getMimeTypeForFile(String filename) {
        String jpegTypeString = "image/jpeg";
        String gifTypeString = "image/gif";
        String pngTypeString = "image/png";


        if(filename.contains("jpg") || (filename.contains(".jpeg"))) {
            return
                    jpegTypeString;
                    }

        else if (filename.contains(".gif")) {
            return gifTypeString;
        }

        else if (filename.contains(".png")) {
            return pngTypeString;
        }

        else{
            return null;
        }

    }



}
