package mapargs

import navigation.ImageMetadata

/**
 * Opens the reservations map at a point, optionally starting a search there.
 */
data class MapArguments(
    val lat: String,
    val long: String,
    val shouldStartSearchFlow: Boolean,
) : ImageMetadata()
