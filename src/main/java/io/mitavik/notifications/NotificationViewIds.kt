package io.mitavik.notifications

import com.mitavik.parkcolumbus.R

object NotificationViewIds {
    @JvmField val TIMER = R.id.notification_timer
    @JvmField val ZONE_ID = R.id.notification_zone_id
}
