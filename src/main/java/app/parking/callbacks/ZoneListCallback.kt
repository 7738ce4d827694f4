/*
 * Delivers a java.util.ArrayList of Zone objects on success, or an error title.
 */
package app.parking.callbacks

import io.mitavik.api.shared.models.zone.Zone

interface ZoneListCallback {
    fun onSuccess(zoneList: java.util.ArrayList<Zone>)
    fun onError(title: String)
}
