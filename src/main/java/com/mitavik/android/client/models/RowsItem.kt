/*
 * One space with string coordinates and an occupied flag.
 */
package com.mitavik.android.client.models

data class RowsItem(
    val space_id: String,
    val lat: String,
    val lon: String,
    val occupied: Boolean
) {
    fun getDoubleLat() = lat.toDouble()
    fun getDoubleLng() = lon.toDouble()
}
