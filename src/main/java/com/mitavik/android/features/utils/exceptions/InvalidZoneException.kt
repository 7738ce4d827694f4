/*
 * Signals a zone problem; the message includes the given zone number.
 */
package com.mitavik.android.features.utils.exceptions

class InvalidZoneException(zoneNumber: String) : Exception("Issue with Zone: $zoneNumber!")
