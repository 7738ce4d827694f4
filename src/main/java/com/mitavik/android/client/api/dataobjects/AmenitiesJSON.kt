/*
 * Immutable amenity record with code, description, image path and name.
 */
package com.mitavik.android.client.api.dataobjects

data class AmenitiesJSON(val code: String, val description: String, val imagepath: String, val name: String)
