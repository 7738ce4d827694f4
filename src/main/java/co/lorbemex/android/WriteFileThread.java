/*
 * Writes a byte array to a file on its own thread and reports the outcome to a WriteFileTask on
 * the given Handler's thread. The task receives null on success, or the caught exception on
 * failure.
 */
package co.lorbemex.android;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;

public final class WriteFileThread extends Thread {

    public final File file;
    public final byte[] data;
    public final Handler handler;
    public final WriteFileTask callback;

    public WriteFileThread(File file, byte[] data, Handler handler, WriteFileTask callback) {
        this.file = file;
        this.data = data;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
                out.flush();
            } finally {
                // Closing in finally releases the file even when write or flush throws; that
                // exception then reaches the outer catch.
                out.close();
            }

            // Success is posted only after close returns, so a failure to close is reported as an
            // error instead.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(null);
                }
            });
        } catch (final Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(e);
                }
            });
        }
    }
}
