/*
 * Builds and runs image loads. The fluent setters record the source, target size, resource ids and
 * cache flags. into or listener then calls fetchBitmap, which reads those fields at that moment.
 * fetchBitmap makes an MD5 cache key, returns a bitmap already in BitmapCache at once, and
 * otherwise builds an ImageRequestState of sources, decoder and cache filters and queues it on
 * BitmapLoader. ImageViewTarget puts the result into an ImageView, and ListenerGroup passes each
 * result on to its callbacks.
 */
package co.lorbemex.android

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat

open class ImageRequestBuilder : ResourceLoader, ImageRequest {
    /**
     * With no context, resources stay null, so ImageViewTarget cannot draw a drawable on error,
     * and the loaders receive a null context.
     */
    constructor() {
        this.context = null
        this.resources = null
    }

    constructor(context: Context) {
        this.context = context
        this.resources = context.resources
    }

    private val context: Context?
    private val resources: Resources?
    private var url: String? = null
    private var uri: Uri? = null
    private var placeholderResId = 0
    private var errorResId = 0
    /**
     * Width and height stay 0 unless resize is called. In that case the cache key ignores size.
     */
    private val size = TargetSize()
    private var memoryCacheEnabled = true
    private var diskCacheEnabled = true

    /**
     * Provide desired width and height for bitmap
     */
    override fun resize(width: Int, height: Int): ImageRequest {
        size.width = width
        size.height = height
        return this
    }

    override fun centerCrop(): ImageRequest {
        diskCacheEnabled = false
        return this
    }

    override fun placeholder(resId: Int): ImageRequest {
        errorResId = resId
        return this
    }

    override fun error(resId: Int): ImageRequest {
        placeholderResId = resId
        return this
    }

    override fun loadFromUri(uri: Uri?): ImageRequest {
        this.uri = uri
        return this
    }

    override fun loadFromPath(path: String): ImageRequest {
        url = path
        return this
    }

    private inner class ImageViewTarget constructor(val imageView: ImageView) : BitmapCallback {
        override fun onSuccess(bitmap: Bitmap) {
            imageView.setImageBitmap(bitmap)
        }

        /**
         * Does nothing when placeholderResId is 0 or when the builder has no context or resources.
         */
        override fun onError() {
            val placeholder = placeholderResId
            if (placeholder == 0) return

            val res = resources ?: return
            context?.let {
                val drawable = ResourcesCompat.getDrawable(res, placeholder, it.theme)
                imageView.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Passes each success or error to every listener in list order.
     */
    private class ListenerGroup(val listeners: List<BitmapCallback>) : BitmapCallback {
        override fun onSuccess(bitmap: Bitmap) {
            listeners.forEach {
                it.onSuccess(bitmap)
            }
        }

        override fun onError() {
            listeners.forEach {
                it.onError()
            }
        }
    }

    /**
     * The key hashes the source, plus the size when both sides are positive. For example, path
     * a.png resized to 100x50 hashes a.png_100x50, while an unsized load hashes just a.png, so the
     * two are cached separately.
     */
    private fun fetchBitmap(listener: BitmapCallback) {
        val basePath = url ?: uri.toString()
        val targetWidth = size.width
        val targetHeight = size.height
        val bitmapPath = if (targetHeight > 0 && targetWidth > 0) {
            ImageFileHelper.md5Hash("${basePath}_${targetWidth}x${targetHeight}")
        } else {
            ImageFileHelper.md5Hash(basePath)
        }

        // A bitmap already in the memory cache goes straight to the listener, and no loader or
        // queue entry is created.
        val imageFromMemoryCache = BitmapCache.helper[bitmapPath]

        if (imageFromMemoryCache != null) {
            listOfNotNull<BitmapCallback>(null, listener).forEach {
                it.onSuccess(imageFromMemoryCache)
            }
            // shortcut, skip downloading and file save
            return
        }

        // A Uri takes priority over the path. An http-prefixed path is downloaded, and any other
        // path is read as an existing file. When no source applies, the method returns without
        // calling the listener.
        val u = uri
        val loader = if (u != null) {
            ImageUriFileCopier(context, u, bitmapPath)
        } else if (basePath.startsWith("http")) {
            ImageDownloader(context, basePath, bitmapPath)
        } else {
            url?.let {
                ExistingFileSource(it)
            }
        } ?: return

        // With the memory cache off, an evictor for the same key is used instead of a cache
        // writer.
        val memoryCache = if (memoryCacheEnabled) {
            // Save decoded bitmap to memory cache
            BitmapCache(bitmapPath)
        } else {
            BitmapCacheEvictor(bitmapPath)
        }

        // If bitmap from uri, url is null, so we don't save bitmap to the cache
        val cache = if (diskCacheEnabled) {
            BitmapFileSaver(context, url, bitmapPath)
        } else {
            CachedBitmapRemover(context, url, bitmapPath)
        }

        // The already-cached file for this key is added ahead of the chosen loader in items.
        val request = ImageRequestState().apply {
            path = bitmapPath
            items.add(CachedBitmapFile(context, url, bitmapPath))
            items.add(loader)
            selectedItem = ImageRequestDecoder(size)
            filters.add(memoryCache)
            filters.add(cache)
            position = errorResId
            this.listener = ListenerGroup(listOfNotNull<BitmapCallback>(null, listener))
        }

        // Adding the request and calling processNext under the pending lock keeps callers on other
        // threads from interleaving with each other.
        synchronized(BitmapLoader.pending) {
            BitmapLoader.pending.add(request)
            BitmapLoader.processNext()
        }
    }

    override fun into(imageView: ImageView) {
        val target = ImageViewTarget(imageView)
        fetchBitmap(target)
    }

    override fun listener(listener: BitmapCallback) {
        fetchBitmap(listener)
    }

    companion object
}
