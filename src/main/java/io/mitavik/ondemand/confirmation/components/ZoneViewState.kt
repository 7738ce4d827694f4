/*
 * Holds the zone pricing, zone type and an optional set of zone codes.
 */
package io.mitavik.ondemand.confirmation.components

import app.pricing.models.PricingInfo
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType

class ZoneViewState(
    val zone: PricingInfo?,
    val zoneType: ZoneType,
    val zoneCodes: Set<String>?
)
