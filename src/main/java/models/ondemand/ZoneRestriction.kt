package models.ondemand

/**
 * A restriction of a zone, shown to the user before checkout.
 */
data class ZoneRestriction(val text: String)
