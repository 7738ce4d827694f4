/*
 * Downloads a URL to a local path in the background and reports either the path or a failure
 * through a TaskCallback. An existing non-empty file at the path short-circuits the download.
 * Otherwise an HttpExecutor runs a GET on a one-off single-thread executor, and its callback
 * copies the response stream into the file. Network results are posted to the main looper, while
 * the cached and null-URL cases call back synchronously on the caller's thread.
 */
package co.lorbemex.android;

import android.os.Handler;
import android.os.Looper;

import co.lorbemex.android.common.TaskCallback;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileDownloader {

    public static void downloadFile(final String url, final String path, int connectTimeoutMs,
                                    final TaskCallback<String> callback) {
        final File file = new File(path);
        // A non-empty file counts as already downloaded, so the URL is not checked here and may be
        // null.
        if (file.isFile() && file.exists() && file.length() > 0) {
            callback.onTaskSuccess(path);
            return;
        } else if (url == null) {
            callback.onTaskFailure();
            return;
        }

        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder(url, null, HttpMethod.Get);
        builder.setTimeout(connectTimeoutMs);
        HttpRequest request = builder.build();
        HttpExecutor executor = new HttpExecutor(request, new RequestCallback() {
            @Override
            public void onSuccess(HttpRequest call, HttpResponse response) {
                // Any status other than 200, including other 2xx codes, is treated as a failure.
                if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                    Logger.warning("Failed to download %s with code %d",
                            url, response.getStatusCode());
                    notifyFailure();
                    return;
                }

                InputStream is = response.getInputStream();
                try {
                    // copyStreamToFile deletes the partial file when a write fails, so a later
                    // call does not take it for a finished download.
                    FileUtils.copyStreamToFile(is, file);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onTaskSuccess(path);
                        }
                    });
                } catch (Exception e) {
                    Logger.warning(e, "Failed to write file %s", path);
                    notifyFailure();
                } finally {
                    IoUtils.closeQuietly((Closeable) is);
                }
            }

            @Override
            public void onFailure(HttpRequest call, IOException e) {
                Logger.warning(e, "Failed to download %s", url);
                notifyFailure();
            }

            public void notifyFailure() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTaskFailure();
                    }
                });
            }
        });
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(executor);
        // shutdown lets the queued download run to completion and then releases the thread; each
        // call creates its own executor.
        executorService.shutdown();
    }
}
