/*
 * Relays a send-email API call to a Callback. A 200 response with a body reaches onSuccess with
 * the AttachmentInfo. Any other status, a missing body or a transport failure ends in onError.
 */
package co.lorbemex.android;

import java.net.HttpURLConnection;

public final class SendEmailCallback implements ApiCallback<AttachmentInfo> {

    public final Callback listener;

    public SendEmailCallback(Callback listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(HttpRequest call, HttpResponse<AttachmentInfo> response) {
        if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            AttachmentInfo emailResponse = response.getBody();
            if (emailResponse != null) {
                listener.onSuccess(emailResponse);
                return;
            }
        } else {
            // Non-200 statuses are logged before falling through to onError, while a 200 with no
            // body reaches onError without a log entry.
            Logger.warning("Not expected response code: %d, message: %s", response.getStatusCode(), response.getErrorMessage());
        }
        listener.onError();
    }

    @Override
    public final void onFailure(HttpRequest call, Throwable t) {
        Logger.error(t, "Failed to get Send Email Response");
        listener.onError();
    }
}
