package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Implementation of {@link Callback} that passes the result
 * to the callback of {@link EmailSender}.
 */
public final class ConversationCallback implements Callback<AttachmentInfo> {

    /**
     * Instance of the {@link EmailSender} is used
     * for calling its callback
     */
    public final EmailSender parent;

    public ConversationCallback(EmailSender emailSender) {
        this.parent = emailSender;
    }

    @Override
    public void onSuccess(@NonNull AttachmentInfo response) {
        // The response is wrapped in SendResult. Errors are forwarded with no detail, since
        // onError takes no arguments.
        parent.useCaseCallback.onSuccess(new EmailSender.SendResult(response));
    }

    @Override
    public void onError() {
        parent.useCaseCallback.onError();
    }
}
