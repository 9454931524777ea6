/*
 * Downscales an image file and writes it as JPEG to another path, following its EXIF rotation.
 * setImage first reads only the bounds and picks a subsample factor so that decoding uses less
 * memory. It then rotates the decoded bitmap upright and scales it to fit inside the target box
 * while keeping the aspect ratio. It returns false only when the image cannot be decoded.
 */
package com.renvinia.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImage {

    private final static String LOG = SaveImage.class.getSimpleName();

    public static boolean setImage(File imageFile, final String imageFilepath, int targetWidth, int targetHeight) {

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. On failure
        // they are -1, so the scale loop never runs and the full decode below returns null.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // 1 is ORIENTATION_NORMAL; it is kept when the EXIF data cannot be read.
        int orientation = 1;
        try {
            ExifInterface exifInterface = new ExifInterface(imageFile.getAbsolutePath());
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // The swap makes the scale step compare the dimensions as they will appear after rotation.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            int temp = photoW;
            photoW = photoH;
            photoH = temp;
        }

        // Determine how much to scale down the image
        int scale = 1;
        // scale grows while dividing by the next value still exceeds both targets. Example:
        // 4000x3000 into 1000x750 stops at 3, since 4000/4 is not above 1000. The decoder rounds
        // inSampleSize down to a power of two, so the image decodes at 2000x1500.
        while ((float) photoW / ((float) scale + 1.0) > (float) targetWidth &&
                (float) photoH / ((float) scale + 1.0) > (float) targetHeight) {
            scale++;
        }

        // Decode the image file into a subsampled Bitmap
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scale;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bmOptions);

        if (bitmap == null) {
            return false;
        }

        // Only the three rotations are applied; other EXIF values, such as flips, leave the bitmap
        // as decoded. Each rotated copy replaces the original, which is recycled at once to free
        // its pixels.
        if (orientation == ExifInterface.ORIENTATION_NORMAL) {
            Log.d(LOG, "ORIENTATION_NORMAL");
        }
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            Log.d(LOG, "ORIENTATION_ROTATE_90");
            Bitmap rotatedBitmap = rotate(bitmap, 90);
            bitmap.recycle();
            bitmap = rotatedBitmap;
        }
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            Log.d(LOG, "ORIENTATION_ROTATE_180");
            Bitmap rotatedBitmap = rotate(bitmap, 180);
            bitmap.recycle();
            bitmap = rotatedBitmap;
        }
        else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            Log.d(LOG, "ORIENTATION_ROTATE_270");
            Bitmap rotatedBitmap = rotate(bitmap, 270);
            bitmap.recycle();
            bitmap = rotatedBitmap;
        }

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        float ratio = targetWidth / (float) originalWidth;
        float ratio2 = targetHeight / (float) originalHeight;
        // Taking the smaller ratio fits the whole image inside the target box: 2000x1500 into
        // 800x800 gives 0.4, so the result is 800x600. A ratio above 1 enlarges a small image.
        if (ratio > ratio2) {
            ratio = ratio2;
        }

        int newWidth = (int) (originalWidth * ratio);
        int newHeight = (int) (originalHeight * ratio);
        Bitmap bitmapResized = null;
        try {
            // Truncation can produce a zero size, which makes createScaledBitmap throw; in that
            // case no file is written.
            bitmapResized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (bitmapResized != null) {
            File file = new File(imageFilepath);
            // Any existing file at the output path is replaced.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = null;
            try {
                file.createNewFile();
                fos = new FileOutputStream(file);
                // The output is always JPEG at quality 90, whatever the source format was.
                bitmapResized.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if (fos != null) {
                    try {
                        fos.close();
                    }
                    catch (IOException e) {

                    }
                }
            }

            bitmapResized.recycle();
        }

        bitmap.recycle();

        return true;
    }

    public static Bitmap rotate(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The rotation is around the origin with filtering, and the created bitmap is sized to the
        // rotated bounds, so 90 degrees turns 2000x1500 into 1500x2000.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

}
