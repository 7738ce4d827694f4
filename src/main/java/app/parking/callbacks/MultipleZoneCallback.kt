/*
 * Passes an ArrayList of Zone objects on success, or an error title.
 */
package app.parking.callbacks

import io.mitavik.api.shared.models.zone.Zone

interface MultipleZoneCallback {
    fun onMultipleZoneSuccess(zones: ArrayList<Zone>)
    fun onMultipleZoneError(title: String)
}
