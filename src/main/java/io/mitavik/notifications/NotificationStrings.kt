package io.mitavik.notifications

import com.mitavik.parkcolumbus.R

object NotificationStrings {
    @JvmField val channelId = R.string.channel_ID_alerts
    @JvmField val endTimeText = R.string.end_time_text
    @JvmField val endTitle = R.string.end_title
    @JvmField val reminderText = R.string.reminder_text
    @JvmField val reminderTitle = R.string.reminder_title
}
