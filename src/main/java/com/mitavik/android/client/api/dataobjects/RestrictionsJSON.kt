/*
 * Restriction record with the same four fields as AmenitiesJSON, kept as its own type.
 */
package com.mitavik.android.client.api.dataobjects

data class RestrictionsJSON(val code: String, val description: String, val imagepath: String, val name: String)
