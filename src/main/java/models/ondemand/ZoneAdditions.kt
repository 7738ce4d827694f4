/*
 * Groups a zone's amenities and restrictions; each list defaults to empty.
 */
package models.ondemand

data class ZoneAdditions(
    val amenities: List<Amenity> = emptyList(),
    val restrictions: List<ZoneRestriction> = emptyList(),
)
