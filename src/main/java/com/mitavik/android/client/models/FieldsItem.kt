/*
 * Every property is nullable and defaults to null, so absent values stay null.
 */
package com.mitavik.android.client.models

data class FieldsItem(
    val columnID: Int? = null,
    val name: String? = null,
    val dataTypeID: Int? = null,
    val format: String? = null,
    val tableID: Int? = null,
    val dataTypeModifier: Int? = null,
    val dataTypeSize: Int? = null
)
