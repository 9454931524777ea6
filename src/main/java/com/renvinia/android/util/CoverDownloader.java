/*
 * Downloads an image from a URL into a randomly named file in the temp directory, following HTTP
 * 301 and 302 redirects by recursion. Each call opens its own connection with 5-second connect and
 * read timeouts, and the redirects argument counts down the calls still allowed.
 */
package com.renvinia.android.util;

import android.text.TextUtils;
import android.util.Log;

import com.renvinia.android.CLZApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;

@Deprecated
public class CoverDownloader {
	private static final String LOG = "CoverDownloader";

	public static final int MAX_REDIRECTS = 10;


	@Deprecated
	public static File downloadCover(final String urlString, FilePathHelper filePathHelper, int redirects) throws IOException {

		// Example: starting at 10, calls run at 10, 9 and so on down to 1, so up to nine redirects
		// are followed; a tenth redirect recurses with 0 and throws.
		if (redirects > 0) { // recursively call this with fewer redirects remaining

			if (CLZApplication.DEBUG) {
				Log.d(LOG, "About to download: " + urlString);
			}
			long startCoverLoad = System.currentTimeMillis();
			byte[] data = new byte[16384];

			URL url = new URL(urlString);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.connect();

			//check if this is actually a 301 or 302 redirect
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
				String redirectUrl = connection.getHeaderField("Location");
				// A redirect without a Location header falls through, and the redirect response's
				// body is saved as the file.
				if (!TextUtils.isEmpty(redirectUrl)) {
					return downloadCover(redirectUrl, filePathHelper, redirects - 1);
				}
			}

			// it wasn't a redirect so this is the end point
			// so use this to save file as a temp file

			String filenameNew = UUID.randomUUID().toString() + "." + FilenameUtils.getExtension(urlString);
			String tmpCoverPathNew = filePathHelper.getTempPath() + filenameNew;
			File coverTempFile = new File(tmpCoverPathNew);
			if (coverTempFile.exists()) {
				coverTempFile.delete();
			}

			OutputStream toClient = null;
			InputStream inStream = null;
			try {
				coverTempFile.createNewFile();
				inStream = connection.getInputStream();
				toClient = new FileOutputStream(coverTempFile);
				int count;
				while ((count = inStream.read(data, 0, data.length)) != -1) {
					toClient.write(data, 0, count);
				}
				toClient.flush();
				toClient.close();
			} catch (Exception e) {
				e.printStackTrace();
				coverTempFile.delete();
				throw new IOException(e);
			} finally {
				// Closes both streams; on success the output stream was already flushed and closed
				// in the try block.
				try {
					if (toClient != null) {
						toClient.flush();
						toClient.close();
					}
					if (inStream != null) {
						inStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (CLZApplication.DEBUG) {
				Log.d(LOG, "Cover downloaded in: " + (System.currentTimeMillis() - startCoverLoad) + "ms " + urlString);
			}

			return coverTempFile;
		} else {
			throw new IOException("Too many redirects (" + MAX_REDIRECTS + ")");
		}
	}
}
