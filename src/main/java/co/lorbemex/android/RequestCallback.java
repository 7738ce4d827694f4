package co.lorbemex.android;

import androidx.annotation.WorkerThread;

import java.io.IOException;

/**
 * Both methods run on the worker thread, so implementations must move any UI work to the main
 * thread themselves.
 */
public interface RequestCallback {
  /**
   * Callback that will be called on network success.
   *
   * Called on the working thread.
   *
   * @param httpRequest original SDK HTTP message
   * @param httpResponse the response
   */
  @WorkerThread
  void onSuccess(HttpRequest httpRequest, HttpResponse httpResponse);

  /**
   * Callback that will be called on network error.
   *
   * Called on the working thread.
   *
   * @param httpRequest original SDK HTTP message
   * @param ioException the cause of the failure
   */
  @WorkerThread
  void onFailure(HttpRequest httpRequest, IOException ioException);
}
