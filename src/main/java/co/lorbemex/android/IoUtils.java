/*
 * Stream helpers: readString drains a stream into memory and decodes it as UTF-8, then closes it
 * through closeQuietly.
 */
package co.lorbemex.android;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Null is a no-op, and an IOException from close is swallowed; other exceptions still
     * propagate.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing to do when closing fails.
        }
    }

    /**
     * Reads the whole stream as UTF-8 and closes it.
     */
    public static String readString(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, and only the bytes actually read are copied, so a
            // last chunk of 100 bytes adds 100 bytes, not 8192.
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs on success and on a read failure alike; an IOException from read still reaches
            // the caller.
            closeQuietly(input);
        }
    }
}
