/*
 * Decodes an image file at reduced resolution and turns it upright. The EXIF orientation is read
 * first. Then the file's bounds are decoded without pixels, and a sample size is chosen against
 * the requested size using the upright dimensions. Finally the subsampled bitmap is rotated by the
 * EXIF angle into a new bitmap.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class BitmapDecoder {

    @Nullable
    public static Bitmap decodeScaledOriented(String path, int requestedWidth, int requestedHeight) {
        // Get image orientation
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int attOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation tags map to an angle; any other value, mirrored ones
            // included, and any read failure leave the angle at 0, so no rotation is applied.
            switch (attOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (IOException e) {
            new StringBuilder().append("Error when trying to get exif data from : ").append(path);
        }

        // Get image original size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;

        // A 90 or 270 degree photo is stored sideways, so its width and height are swapped to
        // compare the upright shape with the requested size.
        if (orientation == 90 || orientation == 270) {
            int t = photoHeight;
            photoHeight = photoWidth;
            photoWidth = t;
        }

        // Select the best scale value.
        int inSampleSize = 1;
        // Example: a 3000x4000 upright photo requested at 1000x1000 gives a height ratio of 4 and
        // a width ratio of 3, so 3 is used; a ratio that rounds to 0 for a small side gives 0,
        // which the decoder treats like 1.
        if (photoHeight > requestedHeight || photoWidth > requestedWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) photoHeight / (float) requestedHeight);
            final int widthRatio = Math.round((float) photoWidth / (float) requestedWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        // Set options and actually decode the image
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap img = BitmapFactory.decodeFile(path, options);

        if (img == null) {
            return null;
        }

        // Rotate image
        Matrix rotator = new Matrix();
        rotator.preRotate(orientation);
        return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), rotator, true);
    }
}
