/*
 * Builds the file paths the comics app uses by appending fixed names to the temp, files and image
 * directories from FilePathHelper. Only the custom label image directory is created on disk, and
 * that happens each time it is requested; the other getters just return strings.
 */
package com.renvinia.android.util;

import android.content.Context;

import java.io.File;

public final class FilePathHelperComics extends FilePathHelper {

	public FilePathHelperComics(Context context) {
		super(context);
	}

	public final String getCustomLabelImagePathForLabelIdentifier(String labelIdentifier) {
		// The identifier is appended as it is, with no extension added.
		return getCustomLabelImageDirectory() + labelIdentifier;
	}

	public final String getCustomLabelImageDirectory() {
		// mkdirs runs on every call; if the directory already exists it leaves it unchanged, and
		// its result is ignored either way.
		String path = getImagePath() + "customlabelimages" + File.separator;

		(new File(path)).mkdirs();
		return path;
	}
	
	public final String getCustomLabelsXmlPath() {
		return getFilesPath() + "customlabels.xml";
	}

	public final String getTempSearchImagePath() {
		return getTempPath() + "imagesearch.jpg";
	}

	public final String getTempSearchImageScaledPath() {
		return getTempPath() + "imagesearchscaled.webp";
	}

	public final String getLastUpdateKeyReportXmlPath() {
		return getFilesPath() + "updatekeyreport.xml";
	}

	public final String getLastUpdateValueReportXmlPath() {
		return getFilesPath() + "updatevaluereport.xml";
	}
	
	public final String getAddImageQueuePath() {
		return getFilesPath() + "add_image_queue.fil";
	}
}
