/*
 * Holds a list of zone records and converts them into detailed and signage zone models.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models.response

import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneWT
import models.ondemand.DetailedZone
import models.ondemand.SignageZone

data class ZonesResponseWT(val zones: List<ZoneWT> = listOf())
{
    fun generateFirstOnDemandZone(): DetailedZone? {
        // An empty list gives null, and any zones after the first are ignored.
        return if (zones.isEmpty()) null else zones[0].generateOnDemandZone()
    }

    fun generateSignageZones(): List<SignageZone> {
        return zones.map { it.generateSignageZone() }
    }
}
