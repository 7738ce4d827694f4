/*
 * Static file helpers: saving a bitmap as a JPEG temp file, copying a stream into a file, deleting
 * a path, and checking that a path lies inside a directory. A nanosecond-to-millisecond converter
 * is included as well.
 */
package co.lorbemex.android;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {

    public static Double nanosToMillis(long nanos) {
        // Rounds to one decimal place. For example, 1234567 ns is 1.234567 ms; times 10 that
        // rounds to 12, and divided by 10 it gives 1.2.
        return (double) Math.round((nanos / 1000000.0) * 10) / 10;
    }

    @Nullable
    public static String saveBitmapToTempFile(File cacheDir, String prefix, Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            File tempFile = File.createTempFile(prefix, ".jpg", cacheDir);
            fos = new FileOutputStream(tempFile);
            // Uses JPEG quality 85 of 100. Returns null when creating or writing the temp file
            // fails, and the stream is closed in every case.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            return tempFile.getAbsolutePath();
        } catch (IOException e) {
            Logger.warning(e, "Failed to save a temp image file");
        } catch (IllegalStateException e) {
            Logger.warning(e, "Failed to save a temp image file");
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return null;
    }

    public static void copyStreamToFile(InputStream is, File file) throws IOException {
        FileOutputStream fos = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            fos.close();
        } catch (IOException e) {
            IoUtils.closeQuietly(fos);
            if (!file.delete()) {
                Logger.debug("Failed to delete %s", file.getAbsolutePath());
            }
            throw e;
        }
        // The input stream is closed here only on success; on failure, closing it is left to the
        // caller.
        is.close();
    }

    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        // Directories and missing paths return false without deleting anything.
        if (file.isFile()) {
            Logger.debug("Delete file %s", file.getAbsolutePath());
            return file.delete();
        }
        return false;
    }

    public static boolean isFileInDirectory(String filePath, File directory) {
        if (filePath == null || directory == null) {
            return false;
        }

        File file = new File(filePath);
        // Canonical paths are compared, with the directory path ending in a separator. The file
        // must exist as a regular file, and the directory must exist.
        try {
            String dirPath = directory.getCanonicalPath();
            // The trailing separator stops a sibling such as /data/app2 from matching the
            // directory /data/app.
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            return directory.isDirectory() && file.exists() && file.isFile()
                    && file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
}
