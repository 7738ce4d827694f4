/*
 * Holds the zones from the zone-details request; the repo uses the first.
 */
package io.mitavik.notifications.networking.models

import io.mitavik.api.shared.models.zone.Zone

data class ZonesDetailsWT(
    val zones: List<Zone>,
)
