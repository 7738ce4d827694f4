package io.mitavik.analytics.constants

/**
 * How the user picked a zone, reported as zone_select_method.
 */
enum class ZoneSelectMethod(val value: String) {
    MULTI_ZONE_DIALOG("multi_zone_dialog"),
    DEEPLINK("deeplink"),
    QR_SCAN("qr_scan"),
    PIN("pin"),
    AUTO_SELECT_SEARCH("auto_select_search"),
    AUTO_SELECT_DISTANCE("auto_select_distance"),
    FAVORITE_RECENT_LIST("favorite_recent_list"),
}
