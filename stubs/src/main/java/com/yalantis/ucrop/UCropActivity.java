package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's crop screen: crops the input image to the requested aspect ratio
 * (centered; the whole image when no ratio is given), writes it to the output Uri in the requested
 * format and quality, and returns the output Uri. Without input or output it returns
 * RESULT_CANCELED.
 */
public class UCropActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
		Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
		if (input == null || output == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		try {
			Bitmap source;
			try (InputStream in = getContentResolver().openInputStream(input)) {
				source = BitmapFactory.decodeStream(in);
			}
			if (source == null) {
				setResult(RESULT_CANCELED);
				finish();
				return;
			}

			int width = source.getWidth();
			int height = source.getHeight();
			float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
			float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
			if (ratioX > 0f && ratioY > 0f) {
				// largest centered rectangle with the requested proportions
				if (width * ratioY > height * ratioX) {
					width = Math.max(1, Math.round(height * ratioX / ratioY));
				} else {
					height = Math.max(1, Math.round(width * ratioY / ratioX));
				}
			}
			Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);

			String formatName = intent.getStringExtra(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
			Bitmap.CompressFormat format = formatName != null ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
			int quality = intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
			try (OutputStream out = getContentResolver().openOutputStream(output)) {
				cropped.compress(format, quality, out);
			}

			setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
		} catch (Exception e) {
			// This stub returns RESULT_CANCELED on failure, while the library returns
			// UCrop.RESULT_ERROR (96) with the error.
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
