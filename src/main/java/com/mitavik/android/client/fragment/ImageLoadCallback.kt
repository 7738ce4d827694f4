/*
 * Picasso callback for the venue header: after a successful load, if the fragment is still added,
 * it shows the veil overlay.
 */
package com.mitavik.android.client.fragment

import android.view.View
import com.squareup.picasso.Callback

class ImageLoadCallback internal constructor(val fragment: VenueMapFragment) : Callback {

    override fun onSuccess() {
        if (!fragment.isAdded) return
        fragment.binding.veilDouble.veilGroup.visibility = View.VISIBLE
    }

    override fun onError(e: Exception) {
    }
}
