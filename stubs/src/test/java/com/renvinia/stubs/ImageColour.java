package com.renvinia.stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * The pictures of the stand-in server: plain covers of one colour, and the mean colour of an
 * uploaded picture (the image search's hash). PNG and JPEG are read with ImageIO; WEBP, which the
 * app uploads, through Android's BitmapFactory when the server runs inside Robolectric (native
 * graphics).
 */
final class ImageColour {
    private ImageColour() {
    }

    static byte[] png(int rgb, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The mean colour as 0xRRGGBB, or null when the picture can't be read. */
    static Integer mean(byte[] picture) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
            if (image != null) {
                int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
                return mean(pixels);
            }
        } catch (IOException ignored) {
            // not a format ImageIO reads
        }
        if (picture.length < 12 || !new String(picture, 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1).equals("RIFF")) {
            return null;
        }
        try {
            return AndroidPicture.mean(picture);
        } catch (LinkageError | RuntimeException e) {
            return null;
        }
    }

    static Integer mean(int[] pixels) {
        if (pixels.length == 0) {
            return null;
        }
        long r = 0, g = 0, b = 0;
        for (int p : pixels) {
            r += (p >> 16) & 255;
            g += (p >> 8) & 255;
            b += p & 255;
        }
        int n = pixels.length;
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    /** Kept apart so the Android classes load only when asked for. */
    private static final class AndroidPicture {
        static Integer mean(byte[] picture) {
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.length);
            if (bitmap == null || bitmap.getWidth() == 0) {
                return null;
            }
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return ImageColour.mean(pixels);
        }
    }
}
