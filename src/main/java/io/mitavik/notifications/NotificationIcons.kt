package io.mitavik.notifications

import com.mitavik.parkcolumbus.R

object NotificationIcons {
    @JvmField val smallIcon = R.drawable.notification_small_icon
    @JvmField val ACTION_EXTEND = R.drawable.notification_action_extend
    @JvmField val PARKING_STATUS = R.drawable.notification_parking_status
}
