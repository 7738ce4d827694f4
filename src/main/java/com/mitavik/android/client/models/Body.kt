/*
 * Wraps an optional row list, which stays null when not supplied.
 */
package com.mitavik.android.client.models

data class Body(
    val rows: List<RowsItem>? = null
)
