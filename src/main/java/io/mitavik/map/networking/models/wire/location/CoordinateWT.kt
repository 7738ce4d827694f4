/*
 * Latitude and longitude are strings, so callers must parse them before doing any arithmetic.
 */
package io.mitavik.map.networking.models.wire.location

data class CoordinateWT(val latitude: String, val longitude: String)
