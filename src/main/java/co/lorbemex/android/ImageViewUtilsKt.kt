package co.lorbemex.android

import android.view.View
import android.widget.ImageView

/**
 * A null url hides the view. Otherwise url loads into it, using placeHolderResId.
 */
fun ImageView.loadImage(url: String?, placeHolderResId: Int) {
    if (url == null) {
        // Make the image invisible to retain the layout
        this.visibility = View.INVISIBLE
    } else {
        // Non-null `context` required to resolve drawable resource
        val imageRequestBuilder = context?.let { ImageRequestBuilder(it) } ?: EmptyImageRequest()

        imageRequestBuilder
            .loadFromPath(url)
            .placeholder(placeHolderResId)
            .into(this)
    }
}
