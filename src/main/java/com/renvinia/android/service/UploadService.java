/*
 * Receives a single file over a raw TCP socket and reports progress to a Handler supplied by the
 * caller. Binding starts one UploadServerThread on the port given in the intent. The thread
 * listens and accepts one client, then sends "Welcome" and reads a metadata line whose second and
 * third space-separated fields are the byte count and an MD5 hex digest. It writes that many bytes
 * into the import zip in a cleared temp folder, answers "ok", and then checks the MD5. The caller
 * receives the UPLOAD_SERVER codes along the way, ending with DOWNLOAD_OK and the file path, or
 * with FAIL.
 */
package com.renvinia.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.renvinia.android.AppConstants;
import com.renvinia.android.CLZApplication;
import com.renvinia.android.util.FilePathHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class UploadService extends Service {

    private static final String LOG = UploadService.class.getName();

    /**
     * what codes sent to the calling handler in the order the upload proceeds; FAIL can stand in
     * for any later step.
     */
    public static final int UPLOAD_SERVER_LISTENING = 1;
    public static final int UPLOAD_SERVER_CONNECTED = 2;
    public static final int UPLOAD_SERVER_DOWNLOADING = 3;
    public static final int UPLOAD_SERVER_DOWNLOAD_OK = 4;
    public static final int UPLOAD_SERVER_FAIL = 5;

    /**
     * Set through setCallingActivityHandler; every report is skipped while it is null.
     */
    private Handler mCallingActivityHandler;

    /**
     * Port from the bind intent; 0 when not given, which makes ServerSocket pick any free port.
     */
    private int mPort = 0;

    private final IBinder mBinder = new UploadServiceBinder();

    private boolean mIsRunning = false;

    private UploadServerThread mUploadServerThread;

    private FilePathHelper mFilePathHelper;

    private AppConstants mAppConstants;

    public void cancel() {
        if (mUploadServerThread != null) {
            // Only the accept loop reads this flag, so cancel works while waiting for a client;
            // once a client is connected the transfer runs to its end.
            mUploadServerThread.shouldBeRunning = false;
        }
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Only the first bind reads the port and starts the server thread; later binds just return
        // the binder.
        if (mUploadServerThread == null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mPort = extras.getInt("port");
            }

            mUploadServerThread = new UploadServerThread();
            mUploadServerThread.start();
        }

        return mBinder;
    }

    @Override
    public void onCreate() {
        mFilePathHelper = CLZApplication.Companion.getInstance().getFilePathHelper();

        mAppConstants = CLZApplication.Companion.getInstance().getAppConstants();

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mUploadServerThread != null) {
            mUploadServerThread.shouldBeRunning = false;
        }
    }

    public class UploadServiceBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        return false;
    }

    public final class UploadServerThread extends Thread {

        public boolean shouldBeRunning = true;

        public void run() {
            ServerSocket serverSocket;
            Socket socket = null;

            Log.i(LOG, "Starting upload server");

            try {
                serverSocket = new ServerSocket(mPort);
                // With this short timeout, accept throws every 100 ms, so the loop can notice when
                // shouldBeRunning turns false.
                serverSocket.setSoTimeout(100);

                Log.i(LOG, "Got server socket on port " + mPort + ", listening for clients");

                if (mCallingActivityHandler != null) {
                    mCallingActivityHandler.sendEmptyMessage(UPLOAD_SERVER_LISTENING);
                }
            } catch (SocketException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                // If the port cannot be bound, the thread ends without sending any message to the
                // caller.
                return;
            }

            while (true) {
                try {
                    socket = serverSocket.accept();
                    Log.i(LOG, "Client connected");
                    if (mCallingActivityHandler != null) {
                        mCallingActivityHandler.sendEmptyMessage(UPLOAD_SERVER_CONNECTED);
                    }
                    // The thread serves only one client.
                    break;
                } catch (IOException e) {
                    if (! shouldBeRunning) {
                        break;
                    }
                }
            }

            // Also taken if cancel arrives just after a client connected, which is why socket is
            // checked for null.
            if (! shouldBeRunning) {
                Log.i(LOG, "Stop thread");
                try {
                    if (socket != null) {
                        socket.close();
                    }
                    serverSocket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                return;
            }

            try {
                OutputStream outputStream = socket.getOutputStream();
                String welcome = "Welcome";
                byte[] welcomeBytes = welcome.getBytes();
                outputStream.write(welcomeBytes, 0, welcomeBytes.length);
                outputStream.flush();

                if (mCallingActivityHandler != null) {
                    mCallingActivityHandler.sendEmptyMessage(UPLOAD_SERVER_DOWNLOADING);
                }

                Log.i(LOG, "Welcome message sent");

                InputStream inputStream = socket.getInputStream();

                StringBuilder metadataLine = new StringBuilder();

                boolean isThisWindows = false;

                // Reads one byte at a time as a char until the first CR or LF; the stream ending
                // before then fails the upload.
                while(true) {
                    byte mess[] = new byte[]{(byte) 0x00};
                    int r = inputStream.read();
                    if (r == -1) {
                        throw new IOException("Connection closed before metadata line ended");
                    }
                    mess[0] = (byte) r;
                    String s = new String(mess, "UTF8");
                    char c = s.charAt(0);
                    metadataLine.append(c);

                    // A CR marks a client that ends lines with CRLF, whose LF must then be
                    // skipped.
                    if (c == '\r') {
                        Log.i(LOG, "Windows client found");
                        isThisWindows = true;
                    }

                    if (c == '\r' || c == '\n') {
                        break;
                    }
                }

                if (isThisWindows) {
                    // Consumes the LF of the CRLF so it is not counted as file data.
                    inputStream.read(); // \n
                }


                String metaData = metadataLine.toString().replaceAll("\n","").replaceAll("\r","");

                Log.d(LOG, "Metadata: " + metaData);

                // Example: "X 1024 0123456789abcdef0123456789abcdef" gives 1024 bytes and that
                // digest, and the first field is ignored; a missing or non-numeric field throws
                // and ends in FAIL.
                int metaSize = Integer.parseInt(metaData.split(" ")[1]);

                // Removes earlier imports before the new zip is written into the recreated temp
                // folder.
                mFilePathHelper.cleanTempPath();
                new File(mFilePathHelper.getTempPath()).mkdirs();

                File importZipFile = new File(mFilePathHelper.getTempPath() + mAppConstants.getImportZipFileName());

                BufferedInputStream in = new BufferedInputStream(inputStream);
                FileOutputStream out = new FileOutputStream(importZipFile);

                int count = 0;

                byte[] buf = new byte[8192];
                int b;

                // Each read is capped at the bytes still owed, so nothing past the announced size
                // is written; an early end of stream leaves a short file, which the MD5 comparison
                // then checks.
                while (count < metaSize && (b = in.read(buf, 0, Math.min(buf.length, metaSize - count))) != -1) {
                    count += b;
                    out.write(buf, 0, b);
                }

                if (isThisWindows) {
                    // A CRLF client also sends an LF after the data, which is consumed before the
                    // reply.
                    in.read(); // \n after download done
                }

                String ok = "ok";
                byte[] okBytes = ok.getBytes();
                outputStream.write(okBytes, 0, okBytes.length);
                outputStream.flush();
                // Closing the socket's output stream also closes the socket, so "ok" is the last
                // thing sent.
                outputStream.close();

                Log.i(LOG, "Download done");

                serverSocket.close();
                socket.close();

                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] bytes = new byte[4096];
                int read = 0;
                String dlMd5 = metaData.split(" ")[2];
                InputStream is = new FileInputStream(importZipFile);
                while( (read = is.read(bytes)) > 0 ) {
                    md.update(bytes, 0, read);
                }
                // Pads the digest to 32 hex digits and lowercases it, so a first digest byte of
                // 0x0a keeps its leading zero as "0a"; the sender's digest must be lowercase to
                // match.
                String md5 = String.format("%1$032X", new BigInteger(1, md.digest())).toLowerCase(Locale.US);
                if (dlMd5.equals(md5)) {
                    Log.i(LOG, "md5 match: " + md5);

                    if (mCallingActivityHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = UPLOAD_SERVER_DOWNLOAD_OK;
                        msg.getData().putString("filepath", importZipFile.getAbsolutePath());
                        mCallingActivityHandler.sendMessage(msg);
                    }
                } else {
                    Log.i(LOG, "md5 mismatch dl:" + dlMd5 + " computed:" + md5);
                    if (mCallingActivityHandler != null) {
                        mCallingActivityHandler.sendEmptyMessage(UPLOAD_SERVER_FAIL);
                    }
                }

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                sendFail();
            } catch (SocketException e) {
                e.printStackTrace();
                sendFail();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                sendFail();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                sendFail();
            } catch (IOException e) {
                e.printStackTrace();
                sendFail();
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                sendFail();
            }

        }

        private void sendFail() {
            if (mCallingActivityHandler != null) {
                mCallingActivityHandler.sendEmptyMessage(UPLOAD_SERVER_FAIL);
            }
        }
    }

    public void setCallingActivityHandler(Handler callingActivityHandler) {
        mCallingActivityHandler = callingActivityHandler;
    }

}
