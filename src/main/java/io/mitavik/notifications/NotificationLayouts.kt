package io.mitavik.notifications

import com.mitavik.parkcolumbus.R

object NotificationLayouts {
    @JvmField val EXPANDED_VIEW = R.layout.notification_parking_session
}
