/*
 * Holds one restriction's code, name, description and image path as received.
 */
package com.mitavik.android.client.api.locationsAPI

data class RestrictionsJson(
    val code: String,
    val description: String,
    val imagepath: String,
    val name: String
)
