/*
 * One zone restriction, with its code, name, description and image path.
 */
package io.mitavik.map.networking.models.wire.location

@Suppress("PropertyName")
data class RestrictionsJsonWT(
    val code: String,
    val name: String,
    val description: String,
    val imagepath: String
)
