package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the uCrop library (not served by Maven Central): the request code, the intent
 * extras and the options bundle that callers fill, and reading the cropped image's Uri from the
 * result. UCropActivity does the cropping.
 */
public final class UCrop {
	public static final int REQUEST_CROP = 69;

	private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
	public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
	public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
	public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
	public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";

	private UCrop() {
	}

	/**
	 * The Uri the cropped image was written to, or null when the result carries none.
	 */
	public static Uri getOutput(Intent intent) {
		return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
	}

	public static final class Options {
		public static final String EXTRA_COMPRESSION_FORMAT_NAME = EXTRA_PREFIX + ".CompressionFormatName";
		public static final String EXTRA_COMPRESSION_QUALITY = EXTRA_PREFIX + ".CompressionQuality";
		public static final String EXTRA_FREE_STYLE_CROP = EXTRA_PREFIX + ".FreeStyleCrop";
		public static final String EXTRA_TOOL_BAR_COLOR = EXTRA_PREFIX + ".ToolbarColor";
		public static final String EXTRA_UCROP_WIDGET_COLOR_TOOLBAR = EXTRA_PREFIX + ".UcropToolbarWidgetColor";

		private final Bundle optionBundle = new Bundle();

		public Bundle getOptionBundle() {
			return optionBundle;
		}
	}
}
