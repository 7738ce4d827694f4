/*
 * Geometry given as a list of CoordinateWT points, kept in list order.
 */
package io.mitavik.map.networking.models.wire.location

data class GeoJsonWT(val coordinates: List<CoordinateWT>)
