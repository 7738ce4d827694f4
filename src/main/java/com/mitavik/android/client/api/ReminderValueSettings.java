package com.mitavik.android.client.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT account/reminders: one reminder option (its code) on one channel ("Email" or
 * "Sms") switched on or off.
 */
public class ReminderValueSettings {
    @SerializedName("reminderOptionId")
    private final int reminderOptionId;
    @SerializedName("channel")
    private final String channel;
    @SerializedName("value")
    private final boolean value;

    private ReminderValueSettings(int reminderOptionId, String channel, boolean value) {
        this.reminderOptionId = reminderOptionId;
        this.channel = channel;
        this.value = value;
    }

    public static ReminderValueSettings instanceForOption(int reminderOptionId, String channel, boolean value) {
        return new ReminderValueSettings(reminderOptionId, channel, value);
    }
}
