package co.lorbemex.android.clean.entity.menu;

import co.lorbemex.android.JsonKey;

/**
 * Where a menu sends the user instead of offering channels: a website, a phone number, a message,
 * voicemail or, for a while, another menu. data holds the URL, number or message text.
 */
public final class MenuContactOption {
    @JsonKey("type")
    private String type;

    @JsonKey("data")
    private String data;

    public String getData() {
        return data;
    }

    public boolean isUrl() {
        return "url".equals(type);
    }

    public boolean isPhoneNumber() {
        return "phone_number".equals(type);
    }

    public boolean isMessage() {
        return "message".equals(type);
    }

    public boolean isTemporaryRedirection() {
        return "temporary_redirection".equals(type);
    }

    public boolean isWebsiteRedirection() {
        return isUrl();
    }

    public boolean isPhoneCallRedirection() {
        return isPhoneNumber();
    }

    public boolean isMessageRedirection() {
        return isMessage();
    }

    public boolean isVoiceMailRedirection() {
        return "voicemail".equals(type);
    }
}
