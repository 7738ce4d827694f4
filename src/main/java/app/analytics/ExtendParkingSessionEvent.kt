/*
 * Builds the analytics event sent when a parking session is extended. Ten nullable location,
 * supplier and session values passed to the constructor are each wrapped once in a matching
 * BrazeAttribute. properties() then flattens those wrappers into a name-to-value map, while
 * identifier() reports the event name.
 */
package app.analytics

import analytics.bootstrap.TrackableEvent
import io.mitavik.analytics.providers.braze.BrazeAttribute
import io.mitavik.analytics.providers.braze.EventName

/**
 * eventId defaults to the extend-session key, but a caller may pass another name; identifier()
 * returns whatever was given.
 */
class ExtendParkingSessionEvent(
  CITY_STATE: String?,
  STATE: String?,
  SUPPLIER_ID: String?,
  SUPPLIER_NAME: String?,
  ZONE_NUMBER: String?,
  ZIP_CODE: String?,
  ZONE_LOCATION_NAME: String?,
  SESSION_END_TIME: String?,
  ACTIVE_SESSION_ID: String?,
  MASTER_SESSION_ID: String?,
  val eventId: String = EventName.EXTEND_PARKING_SESSION.key
) : TrackableEvent {
  override fun identifier(): String = eventId

  /**
   * The wrappers are built during construction, so later reads of properties() reuse the same
   * attribute objects.
   */
  private val cityStateAttribute = BrazeAttribute.CityStateAttribute(CITY_STATE)
  private val stateAttribute = BrazeAttribute.StateAttribute(STATE)
  private val supplierIdAttribute = BrazeAttribute.SupplierIdAttribute(SUPPLIER_ID)
  private val supplierNameAttribute = BrazeAttribute.SupplierNameAttribute(SUPPLIER_NAME)
  private val zoneNumberAttribute = BrazeAttribute.ZoneNumberAttribute(ZONE_NUMBER)
  private val zipCodeAttribute = BrazeAttribute.ZipCodeAttribute(ZIP_CODE)
  private val zoneLocationNameAttribute = BrazeAttribute.ZoneLocationNameAttribute(ZONE_LOCATION_NAME)
  private val sessionEndTimeAttribute = BrazeAttribute.SessionEndTimeAttribute(SESSION_END_TIME)
  private val activeSessionIdAttribute = BrazeAttribute.ActiveSessionIdAttribute(ACTIVE_SESSION_ID)
  private val masterSessionIdAttribute = BrazeAttribute.MasterSessionIdAttribute(MASTER_SESSION_ID)

  /**
   * Each key is an attribute's own name; if two names were equal, mapOf would keep only the later
   * pair. Compared with the start event, this map adds the master session id.
   */
  override fun properties(): Map<String, String> =
    mapOf(
      cityStateAttribute.name to cityStateAttribute.value,
      stateAttribute.name to stateAttribute.value,
      supplierIdAttribute.name to supplierIdAttribute.value,
      supplierNameAttribute.name to supplierNameAttribute.value,
      zoneNumberAttribute.name to zoneNumberAttribute.value,
      zipCodeAttribute.name to zipCodeAttribute.value,
      zoneLocationNameAttribute.name to zoneLocationNameAttribute.value,
      sessionEndTimeAttribute.name to sessionEndTimeAttribute.value,
      activeSessionIdAttribute.name to activeSessionIdAttribute.value,
      masterSessionIdAttribute.name to masterSessionIdAttribute.value
    )
}
