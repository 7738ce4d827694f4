/*
 * Holds phone-channel settings mapped from JSON keys, extending Channel, with read-only accessors.
 * The Boolean fields are boxed, so their getters can return null, and callers must check before
 * unboxing. The has- methods turn the string fields into presence checks.
 */
package co.lorbemex.android;

import android.text.TextUtils;

import co.lorbemex.android.clean.entity.menu.channel.Channel;

public final class ChannelSettings extends Channel {

    @JsonKey("phone_number")
    private String phoneNumber;

    @JsonKey("voicemail_enabled")
    private Boolean voicemailEnabled;

    @JsonKey("instant_enabled")
    private Boolean isInstantEnabled;

    /**
     * Package-private, unlike the other fields, so code in this package can set it directly;
     * getScheduleEnabled reads it.
     */
    @JsonKey("schedule_enabled")
    Boolean isScheduleEnabled;

    @JsonKey("recording_option")
    private String recordingOption;

    @JsonKey("voicemail_reason")
    private String voicemailReason;

    @JsonKey("schedule_deflection_type")
    private String deflectionType;

    public final String getDeflectionType() {
        return deflectionType;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final String getRecordingOption() {
        return recordingOption;
    }

    public final String getVoicemailReason() {
        return voicemailReason;
    }

    public final Boolean getInstantEnabled() {
        return isInstantEnabled;
    }

    /**
     * True only for a non-null, non-empty number; "" counts as having no number.
     */
    public final boolean hasPhoneNumber() {
        return !TextUtils.isEmpty(phoneNumber);
    }

    public final Boolean getScheduleEnabled() {
        return isScheduleEnabled;
    }

    /**
     * True only for a non-null, non-empty reason.
     */
    public final boolean hasVoicemailReason() {
        return !TextUtils.isEmpty(voicemailReason);
    }
}
