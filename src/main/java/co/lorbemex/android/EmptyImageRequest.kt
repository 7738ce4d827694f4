/*
 * Provides an image request that does nothing: every builder method returns this same instance
 * unchanged, so chained calls still work, and into and listener neither load an image nor invoke
 * the callback.
 */
package co.lorbemex.android

import android.net.Uri
import android.widget.ImageView

class EmptyImageRequest : ImageRequestBuilder() {

    override fun centerCrop(): ImageRequest {
        return this
    }

    override fun placeholder(resId: Int): ImageRequest {
        return this
    }

    override fun resize(width: Int, height: Int): ImageRequest {
        return this
    }

    override fun loadFromUri(uri: Uri?): ImageRequest {
        return this
    }

    override fun loadFromPath(path: String): ImageRequest {
        return this
    }

    override fun into(imageView: ImageView) {
        // Intentionally empty
    }

    override fun listener(listener: BitmapCallback) {
        // Intentionally empty
    }

    override fun error(resId: Int): ImageRequest {
        return this
    }
}
