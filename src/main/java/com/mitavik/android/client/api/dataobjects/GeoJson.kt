/*
 * Holds geometry coordinates as a list of Any, so nesting and element types go unchecked.
 */
package com.mitavik.android.client.api.dataobjects

data class GeoJson(val coordinates: List<Any>)
