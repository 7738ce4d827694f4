package co.lorbemex.android.clean.entity.company;

import co.lorbemex.android.JsonKey;

/**
 * The company's FAQ (photo) settings, listed under "faq_settings".
 */
public final class FaqSetting {
    @JsonKey("enabled")
    private boolean enabled;

    @JsonKey("photo_limit")
    private int photoLimit;

    public boolean isEnabled() {
        return enabled;
    }

    public int getPhotoLimit() {
        return photoLimit;
    }
}
