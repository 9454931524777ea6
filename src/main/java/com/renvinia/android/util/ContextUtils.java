package com.renvinia.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers reading device and app facts from a Context.
 */
public class ContextUtils {

	private static final String LOG = ContextUtils.class.getName();

	private static final Pattern LEADING_DIGITS = Pattern.compile("^[0-9]+");

	/**
	 * The screen class sent to the servers in the "device" tag of a query.
	 */
	public enum DeviceSize {
		PHONE("phone"),
		TABLET("tablet");

		private final String mXmlString;

		DeviceSize(String xmlString) {
			mXmlString = xmlString;
		}

		public String getXmlString() {
			return mXmlString;
		}
	}

	/**
	 * Screens 600 dp wide or more (smallest width) count as tablets.
	 */
	public static DeviceSize getDeviceSizeForContext(Context context) {
		// The smallest width does not change when the screen rotates, so a device keeps the same
		// class in both orientations.
		if (context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
			return DeviceSize.TABLET;
		}
		return DeviceSize.PHONE;
	}

	/**
	 * The app's version name cut to its first three numbers, e.g. "5.4.1" for "5.4.1.2-beta";
	 * missing numbers count as 0.
	 */
	public static String threeNumberAppVersionString(Context context) {
		String versionName = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package is not found, the version reads as "0.0.0".
			e.printStackTrace();
		}
		int[] numbers = new int[3];
		if (versionName != null) {
			String[] parts = versionName.split("\\.");
			// Parts beyond the third are ignored, and a part with no leading digits stays 0.
			for (int index = 0; index < numbers.length && index < parts.length; index++) {
				// Only the leading digits of each part count, so "1-beta" reads as 1.
				Matcher matcher = LEADING_DIGITS.matcher(parts[index]);
				if (matcher.find()) {
					try {
						// The leading digits can still be too many for an int, as in a twelve
						// digit part; that part then counts as 0.
						numbers[index] = Integer.parseInt(matcher.group());
					} catch (NumberFormatException e) {
						numbers[index] = 0;
					}
				}
			}
		}
		return numbers[0] + "." + numbers[1] + "." + numbers[2];
	}

	/**
	 * Barcodes are scanned with the camera, so any camera will do.
	 */
	public static boolean canScanBarcodes(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}
}
