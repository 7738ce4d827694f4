package com.mitavik.ondemand.legacy.api

import io.mitavik.api.shared.models.zone.Zone
import java.io.Serializable

/** Zones answered by the zone look-ups (by code, signage, QR code, vehicle, extension info). */
class ZoneResponse(val zones: ArrayList<Zone> = arrayListOf()) : Serializable
