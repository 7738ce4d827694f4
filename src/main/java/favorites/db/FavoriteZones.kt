package favorites.db

suspend fun replaceZones(
    dao: FavoriteZoneDao,
    zones: List<FavoriteZoneEntity>
) {
    // remove stored zones that are not in the new list
    val ids = zones.mapTo(mutableListOf()) { zone ->
        zone.internalZoneCode
    }
    // Runs before the insert; an empty list removes every stored zone.
    dao.deleteZonesNotIn(ids)

    // add new zones
    dao.insertAll(zones)
}
