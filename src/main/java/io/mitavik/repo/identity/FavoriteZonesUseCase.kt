/*
 * Turns a wire list of favorite zones into database entities, replaces the stored zones with them,
 * then writes the same zones' internal codes to the preferences store.
 */
package io.mitavik.repo.identity

import favorites.db.FavoriteZoneDao
import favorites.db.FavoriteZoneEntity
import favorites.db.replaceZones
import io.mitavik.repo.favorites.models.wire.FavoriteZonesWT
import prefs.zones.FavoriteZonesStore

/**
 * Saves favorite zones through [FavoriteZoneDao] and mirrors their zone codes
 * to [FavoriteZonesStore].
 */
class FavoriteZonesUseCase(
    private val dao: FavoriteZoneDao,
    private val legacyStore: FavoriteZonesStore,
) {
    suspend fun save(wt: FavoriteZonesWT) {
        // Entries with no details, no signageCode, or typeId 2 are dropped, and the map step
        // depends on this check.
        val zones = wt.favorites
            .filter { it.details?.signageCode != null && it.details?.typeId != 2 }
            .map { FavoriteZoneEntity(it.internalZoneCode, it.description, it.details!!.signageCode!!) }
        replaceZones(dao, zones)
        legacyStore.saveFavorites(zones.map { it.internalZoneCode }.toMutableSet())
    }
}
