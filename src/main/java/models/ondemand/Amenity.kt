/*
 * Holds an amenity's name and its code, both as plain strings.
 */
package models.ondemand

data class Amenity(
    val name: String,
    val code: String
)
