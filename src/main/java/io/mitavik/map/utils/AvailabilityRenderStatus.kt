package io.mitavik.map.utils

/**
 * Where the map view stands against the distance within which availability is drawn, compared with the
 * previous view.
 */
enum class AvailabilityRenderStatus {
    HAS_ENTERED_RENDER_DISTANCE,
    IS_STILL_IN_RENDER_DISTANCE,
    HAS_LEFT_RENDER_DISTANCE,
    IS_STILL_OUT_OF_RENDER_DISTANCE
}
