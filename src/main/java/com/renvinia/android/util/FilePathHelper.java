/*
 * Builds the app's storage paths from the context's files and cache directories. Each folder
 * getter goes through dir, which makes the folder before returning it, and each file getter
 * appends a fixed or random name to one of those folders. The clean methods delete whole folders,
 * which the next getter call makes again. The extract methods unzip bundled zip resources into the
 * template folders through unzipRawResource.
 */
package com.renvinia.android.util;

import android.content.Context;
import android.os.Environment;

import com.renvinia.javamobile.android.comics.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Where the app keeps its files: images, templates, temporary files, sync and import files. Every
 * directory path ends with a separator, so callers append file names directly.
 */
public class FilePathHelper {
	private static final String LOG = FilePathHelper.class.getSimpleName();

	/**
	 * The storage the user chose for the app's files.
	 */
	public enum SaveLocation {
		/**
		 * The persist strings are what gets stored for the choice, and a stored string that
		 * matches neither reads back as INTERNAL.
		 */
		INTERNAL("internal"),
		EXTERNAL("external");

		private final String persistString;

		SaveLocation(String persistString) {
			this.persistString = persistString;
		}

		public String getPersistString() {
			return persistString;
		}

		/**
		 * An unknown or missing string gives INTERNAL.
		 */
		public static SaveLocation getLocationFromPersistanceString(String persistString) {
			// The stored string is the argument of equals, so a null one matches nothing and falls
			// through to INTERNAL.
			for (SaveLocation location : values()) {
				if (location.persistString.equals(persistString)) {
					return location;
				}
			}
			return INTERNAL;
		}
	}

	protected final Context mContext;

	public FilePathHelper(Context context) {
		mContext = context;
	}

	/**
	 * Size in bytes of the file at the path; 0 when there is no such file.
	 */
	public static long fileSize(String path) {
		if (path == null) return 0;
		File file = new File(path);
		return file.exists() ? file.length() : 0;
	}

	/**
	 * The storage roots of the device, by name.
	 */
	public static Map<String, File> getAllStorageLocations() {
		// The map holds at most one entry, under "sdCard", and it is empty when the platform gives
		// no external directory.
		Map<String, File> locations = new LinkedHashMap<>();
		File external = Environment.getExternalStorageDirectory();
		if (external != null) {
			locations.put("sdCard", external);
		}
		return locations;
	}

	private static String dir(File file) {
		// This creates the folder and any missing parents on every call, so a folder removed by a
		// clean method is back the next time its path is asked for.
		file.mkdirs();
		// The trailing separator lets callers append a name directly: the files folder gives
		// ".../files/", and getCurrencyListXmlPath adds "currencylist.xml" to it.
		return file.getAbsolutePath() + File.separator;
	}

	public String getFilesPath() {
		return dir(mContext.getFilesDir());
	}

	public String getImagePath() {
		return dir(new File(mContext.getFilesDir(), "images"));
	}

	public String getLargeCoverImagePath() {
		return dir(new File(getImagePath(), "large"));
	}

	public String getBackCoverImagePath() {
		return dir(new File(getImagePath(), "back"));
	}

	public String getBackdropImagePath() {
		return dir(new File(getImagePath(), "backdrop"));
	}

	public String getTempPath() {
		// Temp lives under the cache directory, which Android may clear on its own, so nothing
		// kept here should be needed later.
		return dir(new File(mContext.getCacheDir(), "temp"));
	}

	public String getTemplatesPath() {
		return dir(new File(mContext.getFilesDir(), "templates"));
	}

	public String getPreviewTemplatesPath() {
		return dir(new File(mContext.getFilesDir(), "templates_preview"));
	}

	public String getDatabasePath() {
		return dir(new File(mContext.getFilesDir(), "database"));
	}

	public String getCurrencyListXmlPath() {
		return getFilesPath() + "currencylist.xml";
	}

	public String getSearchQueueFileString() {
		return getFilesPath() + "search_queue.fil";
	}

	public String getAddAutoSplitterSettingsPath() {
		return getFilesPath() + "addauto_splitter_settings.fil";
	}

	public String getConnectResponseFilePath() {
		return getTempPath() + "connectresponse.xml";
	}

	public String getMangledConnectResponseFilePath() {
		return getTempPath() + "connectresponse.mangled";
	}

	public String getCloudUpSyncXMLFilePath() {
		return getTempPath() + "upsync.xml";
	}

	public String getCloudUpSyncMangledXMLFilePath() {
		return getTempPath() + "upsync.mangled";
	}

	public String getCloudUpSyncZippedFilePath() {
		return getTempPath() + "upsync.zip";
	}

	public String getCloudUpSyncPaddedFilePath() {
		return getTempPath() + "upsync.padded";
	}

	public String getCloudUpSyncBase64FilePath() {
		return getTempPath() + "upsync.base64";
	}

	public String getTempEditFilePath() {
		return getTempPath() + "edit.jpg";
	}

	public String getTempCropFilePath() {
		return getTempPath() + "crop.jpg";
	}

	/**
	 * A new file name on every call, so two covers being edited never share a file.
	 */
	public String getNewUniqueTempFilePath() {
		return getTempPath() + UUID.randomUUID().toString() + ".jpg";
	}

	public void cleanTempPath() throws IOException {
		// deleteDirectory removes the folder with everything in it, and getTempPath creates the
		// folder just before the deletion starts.
		FileUtils.deleteDirectory(new File(getTempPath()));
	}

	public void cleanTemplates() throws IOException {
		FileUtils.deleteDirectory(new File(getTemplatesPath()));
	}

	public void cleanPreviewTemplates() throws IOException {
		FileUtils.deleteDirectory(new File(getPreviewTemplatesPath()));
	}

	/**
	 * Unpacks the templates zip of the app's raw resources into the templates folder.
	 */
	public void extractTemplates() throws IOException {
		// Files from the zip overwrite files of the same name, but other files already in the
		// folder stay, so run cleanTemplates first to get an exact copy.
		unzipRawResource(R.raw.templates, getTemplatesPath());
	}

	public void extractPreviewTemplates() throws IOException {
		unzipRawResource(R.raw.templates_preview, getPreviewTemplatesPath());
	}

	private void unzipRawResource(int resourceId, String destinationPath) throws IOException {
		File destination = new File(destinationPath);
		// The separator added to the canonical path stops a sibling folder from passing the prefix
		// check: an entry that resolves into ".../templates_preview/" does not start with
		// ".../templates/".
		String canonicalDestination = destination.getCanonicalPath() + File.separator;
		try (InputStream in = mContext.getResources().openRawResource(resourceId);
			 ZipInputStream zip = new ZipInputStream(in)) {
			byte[] buffer = new byte[8192];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File out = new File(destination, entry.getName());
				// Entries that would land outside the folder are skipped.
				if (!out.getCanonicalPath().startsWith(canonicalDestination)) continue;
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// A zip can list a file without a directory entry for its folder, so the parent
				// folders are made here.
				out.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(out)) {
					int n;
					// read gives only the current entry's bytes and returns -1 at its end, so each
					// pass of this loop copies exactly one entry.
					while ((n = zip.read(buffer)) > 0) {
						os.write(buffer, 0, n);
					}
				}
			}
		}
	}
}
