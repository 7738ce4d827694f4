/*
 * Turns an email Request into a map of form fields and posts it, with the Request's attachments,
 * through the config store's repository. The outcome is routed back through a SendEmailCallback
 * wrapping a ConversationCallback built on this use case, and a successful send is carried as a
 * SendResult.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Use case that posts the email form, with its attachments, to the emails endpoint.
 */
public final class EmailSender extends UseCase<EmailSender.Request, EmailSender.SendResult> {

    public final ConfigStore configStore;

    public EmailSender(@NonNull ConfigStore configStore) {
        this.configStore = configStore;
    }

    @Override
    public final void execute(Request request) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("email", request.email);
        fields.put("message", request.message);
        // Only name is optional: a null name leaves its key out, while the other four keys are put
        // even when their values are null.
        if (request.name != null) {
            fields.put("name", request.name);
        }
        // The menu id travels as a String, like every field in this map.
        fields.put("menu_id", request.menuId);
        fields.put("lang", request.language);
        configStore.repository.sendEmail(fields, request.attachments, null,
                new SendEmailCallback(new ConversationCallback(this)));
    }

    public static final class Request implements UseCase.RequestValues {
        public final String email;
        public final String message;
        public final String name;
        public final String menuId;
        public final String language;
        public final MediaFile[] attachments;

        public Request(String email, String message, String name, String menuId, String language,
                       MediaFile[] attachments) {
            this.email = email;
            this.message = message;
            this.name = name;
            this.menuId = menuId;
            this.language = language;
            this.attachments = attachments;
        }
    }

    public static final class SendResult implements UseCase.ResponseValues {
        public final AttachmentInfo response;

        public SendResult(AttachmentInfo response) {
            this.response = response;
        }
    }
}
