/*
 * Carries optional lists of clusters and zones; either may be null.
 */
package com.mitavik.android.client.api.locationsAPI

data class LocationResponse(
    var clusters: List<Cluster>?,
    var zones: List<Zone>?
)
