/*
 * Builds marker bitmaps for zone pins. One ZonePinView is reused for every pin: each public method
 * sets its drawable, hands the view to the IconGenerator as content and renders it with the zone's
 * signage code into a BitmapDescriptor. Normal zones get a drawable chosen from their
 * availability, and active zones one chosen from the active flag. All drawables are loaded once
 * from LRUImageCache at construction. Because the view and the generator are shared, each call
 * must finish before the next one changes the drawable.
 */
package zonemap

import android.content.Context
import android.graphics.drawable.Drawable
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator
import io.mitavik.map.R
import io.mitavik.map.networking.models.display.Allowance
import io.mitavik.map.networking.models.display.Available
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.utils.cache.LRUImageCache

class ZonePinViewHelper(context: Context) {
    private val pinIconGen = IconGenerator(context)
    private val pinView = ZonePinView(context)

    private lateinit var onDemandPin: Drawable
    private lateinit var highDemandOnDemandPin: Drawable
    private lateinit var mediumDemandOnDemandPin: Drawable
    private lateinit var lowDemandOnDemandPin: Drawable
    private lateinit var activeZonePin: Drawable

    init {
        // A field is only set when the cache returns a drawable, and reading a lateinit field that
        // was never set throws.
        LRUImageCache.getInstance().getDrawable(context, R.drawable.ic_pin_on_demand)?.let { onDemandPin = it }
        LRUImageCache.getInstance().getDrawable(context, R.drawable.ic_pin_high_demand)?.let { highDemandOnDemandPin = it }
        LRUImageCache.getInstance().getDrawable(context, R.drawable.ic_pin_medium_demand)?.let { mediumDemandOnDemandPin = it }
        LRUImageCache.getInstance().getDrawable(context, R.drawable.ic_pin_low_demand)?.let { lowDemandOnDemandPin = it }
        LRUImageCache.getInstance().getDrawable(context, R.drawable.ic_pin_active_zone)?.let { activeZonePin = it }
        // No background and no padding, so the bitmap holds only the pin view.
        pinIconGen.setBackground(null)
        pinIconGen.setTextAppearance(R.style.ZonePinTextAppearance)
        pinIconGen.setContentPadding(0, 0, 0, 0)
    }

    private fun makeMarkerIcon(signageCode: String): BitmapDescriptor {
        pinIconGen.setContentView(pinView)
        return BitmapDescriptorFactory.fromBitmap(pinIconGen.makeIcon(signageCode))
    }

    /**
     * Selects the pin drawable for a zone from its availability status and occupancy.
     */
    private fun selectPinForAvailability(available: Available?): Drawable = when {
        // Example: occupancy 90 gives the high-demand pin, 75 the medium one, and 30, or any value
        // outside 51..100, the low one. A closed zone gets the on-demand pin whatever its
        // occupancy.
        available == null || available.status == Allowance.CLOSED -> onDemandPin
        available.occupancy in 81..100 -> highDemandOnDemandPin
        available.occupancy in 51..80 -> mediumDemandOnDemandPin
        else -> lowDemandOnDemandPin
    }

    fun createZonePin(zoneInfo: MapZoneInfo, available: Available?): BitmapDescriptor {
        // A null availability falls back to the on-demand pin.
        val drawable = available?.let { selectPinForAvailability(available) } ?: onDemandPin
        pinView.setDrawable(drawable)
        pinIconGen.setContentView(pinView)
        return BitmapDescriptorFactory.fromBitmap(pinIconGen.makeIcon(zoneInfo.signageCode))
    }

    fun createOnDemandPin(signageCode: String): BitmapDescriptor {
        pinView.setDrawable(onDemandPin)
        return makeMarkerIcon(signageCode)
    }

    /**
     * Creates a zone marker pin, using the active zone drawable when [isActive] is set.
     */
    fun createZonePinForState(
        zoneInfo: MapZoneInfo,
        isActive: Boolean
    ): BitmapDescriptor {
        val drawable = when {
            isActive -> activeZonePin
            else -> onDemandPin
        }
        pinView.setDrawable(drawable)
        return makeMarkerIcon(zoneInfo.signageCode)
    }
}
