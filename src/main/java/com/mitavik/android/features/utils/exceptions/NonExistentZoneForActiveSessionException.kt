/*
 * Reports that an active session's zone id matched no zone for display.
 */
package com.mitavik.android.features.utils.exceptions

class NonExistentZoneForActiveSessionException(zoneIdentifier: Int) :
    Exception("Zone could not be found via identifier: $zoneIdentifier when attempting to display in Active Session Screen.")
