/*
 * Builds analytics events, each a name plus a payload, for serialization under the JsonKey names.
 * Every static factory creates a fresh event, sets its name and the payload fields that event
 * needs, and leaves the other payload fields null. The boxed Integer and Boolean fields can
 * therefore stay null instead of reading as 0 or false. Deflection types given by callers go
 * through normalizeDeflectionType, which maps three longer type names to shorter analytics names.
 * Several factories share the name "deflected" and are told apart by deflectionMode and the target
 * fields they fill.
 */
package co.lorbemex.android;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Common analytics event class.
 */
public final class AnalyticsEvent {

    @JsonKey("name")
    @NonNull
    private String eventName;

    /**
     * Created with each event so that the factories can write into eventData directly, without a
     * null check.
     */
    @JsonKey("payload")
    @NonNull
    private Payload eventData = new Payload();

    /**
     * Holds one event's payload; the fields are private with no setters, so only the enclosing
     * class's factories fill them.
     */
    public static final class Payload {

        @JsonKey("lang")
        @NonNull
        private String language;

        @JsonKey("menu_id")
        private Integer menuId;

        /**
         * Only queueDeflected sets this, so it stays null in every other event.
         */
        @JsonKey("to_menu_id")
        private Integer toMenuId;

        /**
         * Only voicemailLeft and callScheduled set this.
         */
        @JsonKey("call_id")
        private Integer callId;

        @JsonKey("deflection_type")
        @Nullable
        private String deflectionType;

        @JsonKey("deflection_mode")
        @Nullable
        private String deflectionMode;

        @JsonKey("to_phone_number")
        @Nullable
        private String toPhoneNumber;

        @JsonKey("to_email")
        @NonNull
        private String toEmail;

        /**
         * Set from the isShadowTrackingEnabled argument of emailSent and emailSelected, and null
         * in every other event.
         */
        @JsonKey("enhanced")
        private Boolean isEmailEnhancementEnabled;

        @JsonKey("to_url")
        @NonNull
        private String toUrl;
    }

    /**
     * Records a deflection from one menu's queue to another menu, with deflectionMode fixed to
     * "queue".
     */
    public static AnalyticsEvent queueDeflected(@NonNull String language, int menuId, int toMenuId, @Nullable String deflectionType) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "deflected";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        analyticsEvent.eventData.toMenuId = toMenuId;
        analyticsEvent.eventData.deflectionType = normalizeDeflectionType(deflectionType);
        // This mode value is what separates this event from the other factories that also use the
        // name "deflected".
        analyticsEvent.eventData.deflectionMode = "queue";
        return analyticsEvent;
    }

    public static AnalyticsEvent externalLinkSelected(@NonNull String language, int menuId, @NonNull String toUrl, @Nullable String deflectionType) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "external_deflection_link_selected";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        analyticsEvent.eventData.toUrl = toUrl;
        // normalizeDeflectionType already returns null for null or empty input, and the field
        // starts null, so this guard gives the same result as calling it unconditionally.
        if (!TextUtils.isEmpty(deflectionType)) {
            analyticsEvent.eventData.deflectionType = normalizeDeflectionType(deflectionType);
        }
        return analyticsEvent;
    }

    /**
     * The caller's isShadowTrackingEnabled flag is stored under the "enhanced" key; unlike
     * emailDeflected, no deflectionMode is set.
     */
    public static AnalyticsEvent emailSent(@NonNull String language, int menuId, @NonNull String toEmail, @Nullable String deflectionType, boolean isShadowTrackingEnabled) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "email_sent";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        analyticsEvent.eventData.toEmail = toEmail;
        analyticsEvent.eventData.isEmailEnhancementEnabled = isShadowTrackingEnabled;
        if (!TextUtils.isEmpty(deflectionType)) {
            analyticsEvent.eventData.deflectionType = normalizeDeflectionType(deflectionType);
        }
        return analyticsEvent;
    }

    /**
     * Apart from the event name, the payload matches the one built by callScheduled: language,
     * menu, call id and normalized type.
     */
    public static AnalyticsEvent voicemailLeft(@NonNull String language, int menuId, int callId, @Nullable String deflectionType) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "voicemail_left";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        analyticsEvent.eventData.callId = callId;
        analyticsEvent.eventData.deflectionType = normalizeDeflectionType(deflectionType);
        return analyticsEvent;
    }

    public static AnalyticsEvent linkClicked(@NonNull String language, int menuId, @NonNull String toUrl, @Nullable String deflectionType) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "link_clicked";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        analyticsEvent.eventData.toUrl = toUrl;
        analyticsEvent.eventData.deflectionType = normalizeDeflectionType(deflectionType);
        // Mode "message" separates this event from externalLinkSelected, which also records a
        // toUrl but sets no mode.
        analyticsEvent.eventData.deflectionMode = "message";
        return analyticsEvent;
    }

    public static AnalyticsEvent phoneDialed(@NonNull String language, int menuId, @NonNull String toPhoneNumber, @Nullable String deflectionType) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "phone_dialed";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        analyticsEvent.eventData.toPhoneNumber = toPhoneNumber;
        analyticsEvent.eventData.deflectionType = normalizeDeflectionType(deflectionType);
        return analyticsEvent;
    }

    public static AnalyticsEvent callScheduled(@NonNull String language, int menuId, int callId, @Nullable String deflectionType) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "call_scheduled";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        analyticsEvent.eventData.callId = callId;
        analyticsEvent.eventData.deflectionType = normalizeDeflectionType(deflectionType);
        return analyticsEvent;
    }

    /**
     * The parameter order differs from the other factories: deflectionType comes before toEmail
     * and menuId comes last, so callers must match this order.
     */
    public static AnalyticsEvent emailDeflected(@NonNull String language, @Nullable String deflectionType, @NonNull String toEmail, int menuId) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "deflected";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        analyticsEvent.eventData.deflectionType = normalizeDeflectionType(deflectionType);
        analyticsEvent.eventData.deflectionMode = "email";
        analyticsEvent.eventData.toEmail = toEmail;
        return analyticsEvent;
    }

    public static AnalyticsEvent manualRedirection(int menuId, @NonNull String language, @Nullable String deflectionMode, @NonNull String toUrl) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "deflected";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        // The type is fixed; normalizeDeflectionType returns "manual_redirection" unchanged, the
        // same value it maps "temporary_redirection" to.
        analyticsEvent.eventData.deflectionType = normalizeDeflectionType("manual_redirection");
        analyticsEvent.eventData.deflectionMode = deflectionMode;
        analyticsEvent.eventData.toUrl = toUrl;
        return analyticsEvent;
    }

    /**
     * Maps known server type names to analytics names and passes any other non-empty value through
     * unchanged. For example, "after_hour_deflection" becomes "after_hours",
     * "over_capacity_deflection" becomes "over_capacity", and "foo" stays "foo". Null or "" both
     * yield null.
     */
    public static String normalizeDeflectionType(@Nullable String deflectionType) {
        if (!TextUtils.isEmpty(deflectionType)) {
            if (deflectionType.equals("temporary_redirection")) {
                deflectionType = "manual_redirection";
            } else if (deflectionType.equals("over_capacity_deflection")) {
                deflectionType = "over_capacity";
            } else if (deflectionType.equals("after_hour_deflection")) {
                deflectionType = "after_hours";
            }
            return deflectionType;
        }
        return null;
    }

    /**
     * Same as deflected, plus the phone number that the deflection points to; a null number leaves
     * the field null.
     */
    public static AnalyticsEvent deflectedWithDetails(@NonNull String language, int menuId, @Nullable String deflectionType, @Nullable String deflectionMode, @Nullable String toPhoneNumber) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "deflected";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        analyticsEvent.eventData.deflectionType = normalizeDeflectionType(deflectionType);
        analyticsEvent.eventData.deflectionMode = deflectionMode;
        analyticsEvent.eventData.toPhoneNumber = toPhoneNumber;
        return analyticsEvent;
    }

    public static AnalyticsEvent deflected(@NonNull String language, int menuId, @Nullable String deflectionType, @Nullable String deflectionMode) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "deflected";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        analyticsEvent.eventData.deflectionType = normalizeDeflectionType(deflectionType);
        analyticsEvent.eventData.deflectionMode = deflectionMode;
        return analyticsEvent;
    }

    /**
     * Builds the same payload as emailSent; only the event name differs.
     */
    public static AnalyticsEvent emailSelected(@NonNull String language, int menuId, @NonNull String toEmail, @Nullable String deflectionType, boolean isShadowTrackingEnabled) {
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.eventName = "email_selected";
        analyticsEvent.eventData.language = language;
        analyticsEvent.eventData.menuId = menuId;
        analyticsEvent.eventData.toEmail = toEmail;
        analyticsEvent.eventData.isEmailEnhancementEnabled = isShadowTrackingEnabled;
        if (!TextUtils.isEmpty(deflectionType)) {
            analyticsEvent.eventData.deflectionType = normalizeDeflectionType(deflectionType);
        }
        return analyticsEvent;
    }
}
