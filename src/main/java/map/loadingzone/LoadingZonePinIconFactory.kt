/*
 * Renders loading-zone pin bitmaps, with one look for selected pins and one for unselected. Init
 * loads both drawables from the shared image cache and removes the generator's default background
 * and padding, so the output is the pin drawable alone. makeIcon puts the chosen drawable behind
 * one reused container and renders it.
 */
package map.loadingzone

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator
import io.mitavik.map.R
import io.mitavik.utils.cache.LRUImageCache

private const val ZERO = 0

class LoadingZonePinIconFactory(context: Context) {

    private val pinIconGenerator = IconGenerator(context)
    private val container = FrameLayout(context)
    private lateinit var unselectedLoadingZonePin: Drawable
    private lateinit var selectedLoadingZonePin: Drawable

    init {
        // A null from the cache leaves the matching lateinit field unset, and makeIcon then throws
        // when asked for that state.
        LRUImageCache.getInstance().getDrawable(context, R.drawable.loading_zone_pin_unselected)?.let {
            unselectedLoadingZonePin = it
        }
        LRUImageCache.getInstance().getDrawable(context, R.drawable.loading_zone_pin_selected)?.let {
            selectedLoadingZonePin = it
        }

        pinIconGenerator.setBackground(null)
        pinIconGenerator.setContentPadding(ZERO, ZERO, ZERO, ZERO)
    }

    fun makeIcon(selected: Boolean): BitmapDescriptor {
        val drawable = if (selected) {
            selectedLoadingZonePin
        } else {
            unselectedLoadingZonePin
        }
        container.background = drawable

        pinIconGenerator.setContentView(container)
        return BitmapDescriptorFactory.fromBitmap(pinIconGenerator.makeIcon())
    }
}
