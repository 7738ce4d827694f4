/*
 * Signals a location zone problem; the message carries the zone number.
 */
package com.mitavik.android.features.utils.exceptions

class InvalidLocationZoneException(zoneNumber: String) :
    Exception("Issue with Location Zone: $zoneNumber!")
