/*
 * Builds Google Maps marker icons for reservation zones and venues. The labelled paths fetch a pin
 * drawable through the shared LRUImageCache singleton. They pass it, the screen height and a label
 * text to MapMarkerRenderer, then wrap the rendered bitmap in a BitmapDescriptor. The plain venue
 * pin skips the renderer and is decoded directly from resources.
 */
package app.ui.util

import android.app.Activity
import android.graphics.BitmapFactory
import app.reminders.MapMarkerRenderer
import app.reminders.NetworkUtils
import com.mitavik.parkcolumbus.R
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.venue.ReservationVenue
import io.mitavik.utils.cache.LRUImageCache
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import kotlin.math.ceil

// ------------------------------------------------------------------
// Zone marker: reservation pin labelled with the rounded-up total cost
// ------------------------------------------------------------------
fun ReservationZone.zoneMarker(
    activity: Activity,
): BitmapDescriptor {
    // A zone with no zone info, lot quote or total cost is treated as costing "0.0".
    val cost = zoneInfo?.lotQuote?.totalCost ?: "0.0"
    // The cost is rounded up to whole units and prefixed with a literal dollar sign, so "12.25"
    // becomes "$13" and "0.0" becomes "$0".
    val label = "$${ceil(cost.toDouble()).toInt()}"

    val imageCache = LRUImageCache.getInstance()
    val pill = MapMarkerRenderer.createLabeledPin(
        activity,
        MapMarkerRenderer.getScreenHeight(activity),
        imageCache.getDrawable(activity, R.mipmap.ic_res_pin),
        label
    ).bitmap

    return BitmapDescriptorFactory.fromBitmap(pill)
}

// ------------------------------------------------------------------
// Venue marker: pin with a pill showing the truncated venue name,
// or the plain venue pin
// ------------------------------------------------------------------
fun ReservationVenue.venueMarker(
    activity: Activity,
    withPill: Boolean
): BitmapDescriptor {
    return if (withPill) {
        val imageCache = LRUImageCache.getInstance()
        // The venue name is passed through NetworkUtils.truncate with a limit of 15 before it is
        // drawn in the pill.
        val label = NetworkUtils.truncate(name, 15)
        val pill = MapMarkerRenderer.createPillPin(
            activity,
            MapMarkerRenderer.getScreenHeight(activity),
            imageCache.getDrawable(activity, R.drawable.venue_pin_with_pill),
            label
        ).bitmap
        // This return exits the function directly, while the else branch yields its value as the
        // result of the if expression.
        return BitmapDescriptorFactory.fromBitmap(pill)
    } else {
        // The plain pin bypasses the image cache and is decoded again on every call.
        val pin = BitmapFactory.decodeResource(
            activity.resources,
            R.mipmap.ic_venue_pin
        )
        BitmapDescriptorFactory.fromBitmap(pin)
    }
}
