/*
 * Holds company settings read from JSON through the JsonKey annotations and exposes them through
 * getters; only getSupportedLanguages computes anything. After hours, fallback threshold, chat and
 * entry settings are marked nullable and may be absent. PSTN fallback and action tracking start at
 * true from their field initializers.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.clean.entity.company.AfterHoursSetting;
import co.lorbemex.android.clean.entity.company.FaqSetting;
import co.lorbemex.android.clean.entity.company.Language;

import java.util.ArrayList;
import java.util.List;

public final class Company {
    @JsonKey("display_name")
    private String name;
    @JsonKey("phone_number")
    private String phoneNumber;

    @JsonKey("email_enhancement_enabled")
    private boolean isEmailEnhancementEnabled;
    @JsonKey("after_hours")
    @Nullable
    private AfterHoursSetting afterHoursSetting;
    @JsonKey("phone_number_threshold")
    @Nullable
    private Double fallbackNumberThreshold;
    @JsonKey("chat_settings")
    @Nullable
    private ChatSettings chatSettings;
    @JsonKey("faq_settings")
    private FaqSetting faqSetting;
    @JsonKey("pstn_fallback_enabled")
    private boolean isPstnFallbackEnabled = true;
    @JsonKey("action_tracking_enabled")
    private boolean isActionTrackingEnabled = true;
    @JsonKey("prevent_direct_pstn_call")
    private boolean preventDirectPstnCall;
    @JsonKey("support_email")
    private String supportEmail;
    @JsonKey("languages")
    private Language[] languages;
    @JsonKey("entry_settings")
    @Nullable
    private EntrySettings entrySettings;

    /**
     * Cache for getSupportedLanguages; null means it has not been computed yet.
     */
    public transient Language[] supportedLanguages;

    @NonNull
    public Language[] getSupportedLanguages() {
        // On the first call, the enabled entries of languages are copied in order into a new
        // array, which is cached. Later calls return that same array even if languages changes.
        // languages must be non-null here, or the loop throws NullPointerException. For example,
        // [en enabled, fr disabled, de enabled] gives [en, de], and no enabled entries gives an
        // empty array, not null.
        if (supportedLanguages == null) {
            Language[] languages = this.languages;
            List<Language> supportedLanguages = new ArrayList<>();
            for (Language language : languages) {
                if (language.isEnabled()) {
                    supportedLanguages.add(language);
                }
            }
            this.supportedLanguages = supportedLanguages.toArray(new Language[0]);
        }
        return this.supportedLanguages;
    }

    public boolean isEmailEnhancementEnabled() {
        return isEmailEnhancementEnabled;
    }

    @Nullable
    public AfterHoursSetting getAfterHoursSetting() {
        return afterHoursSetting;
    }

    @Nullable
    public Double getFallbackNumberThreshold() {
        return fallbackNumberThreshold;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Nullable
    public ChatSettings getChatSettings() {
        return chatSettings;
    }

    @Nullable
    public FaqSetting getFaqSetting() {
        return faqSetting;
    }

    public boolean isPstnFallbackEnabled() {
        return isPstnFallbackEnabled;
    }

    public boolean isActionTrackingEnabled() {
        return isActionTrackingEnabled;
    }

    public boolean isPreventDirectPstnCall() {
        return preventDirectPstnCall;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    @Nullable
    public EntrySettings getEntrySettings() {
        return entrySettings;
    }

    public String getName() {
        return name;
    }
}
