package app.helpers

import preferences.PmPreferences
import io.mitavik.api.shared.models.ZoneServices.ZoneServicesCode
import io.mitavik.api.shared.models.ZoneServices.ZoneServicesCode.*

/**
 * Builds the set of zone services enabled in these preferences.
 *
 * Notice that [COVERED][ZoneServicesCode.COVERED] and
 * [COVERED_ALTERNATIVE][ZoneServicesCode.COVERED_ALTERNATIVE] come from the same preference value.
 */
fun PmPreferences.getZoneServices(): Set<ZoneServicesCode> {
  val zoneServices = mutableSetOf<ZoneServicesCode>()

  if (isSecure) {
    zoneServices.add(SECURE)
  }

  // Both COVERED and COVERED_ALTERNATIVE come from isCovered, so they are always both present or
  // both absent.
  if (isCovered) {
    zoneServices.add(COVERED)
  }

  if (isCovered) {
    zoneServices.add(COVERED_ALTERNATIVE)
  }

  if (isCharge) {
    zoneServices.add(CHARGE)
  }

  if (isHandicapAccessible) {
    zoneServices.add(HANDICAP_ACCESSIBLE)
  }

  if (isInOut) {
    zoneServices.add(INOUT)
  }

  if (isMobileAccepted) {
    zoneServices.add(MOBILE_ACCEPTED)
  }

  if (isPaved) {
    zoneServices.add(PAVED)
  }

  if (isSelfPark) {
    zoneServices.add(SELF_PARK)
  }

  if (isTailgateAllowed) {
    zoneServices.add(TAILGATE_ALLOWED)
  }

  if (isValet) {
    zoneServices.add(VALET)
  }

  if (isOversizedVehicles) {
    zoneServices.add(OVERSIZED_VEHICLES)
  }

  if (isMotor) {
    zoneServices.add(MOTOR)
  }

  // An exception here only leaves out AIRPORT_SHUTTLE; the services already gathered are still
  // returned.
  try {
    if (isAirportShuttle) {
      zoneServices.add(AIRPORT_SHUTTLE)
    }
  } catch (e: Exception) {
    // Ignore
  }

  return zoneServices
}

fun PmPreferences.countZoneServices(): Int {
  val zoneServices = getZoneServices()

  /*
   * Covered and covered alternative come from the same preference,
   * so they are counted as a single service.
   */
  return if (zoneServices.contains(COVERED)) {
    // COVERED always comes with COVERED_ALTERNATIVE, so one is subtracted, e.g. {SECURE, COVERED,
    // COVERED_ALTERNATIVE} counts as 2.
    zoneServices.size - 1
  } else {
    zoneServices.size
  }
}

object ZoneServicesMapper {
  fun toZoneServices(prefs: PmPreferences) = prefs.getZoneServices()

  fun countZoneServices(prefs: PmPreferences) = prefs.countZoneServices()
}
