package coil.cache.keys

import android.content.ContentResolver
import android.net.Uri
import coil.request.k
import coil.util.i

/**
 * Append the resources' configuration to a [Uri]'s cache key if the [Uri]
 * uses the 'android.resource' scheme.
 */
class UriCacheKeyer : CacheKeyer<Uri> {

    override fun key(data: Uri, options: k): String {
        // Resource URIs get a string derived from the current resources configuration appended;
        // other URIs are keyed by their plain string.
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val config = options.g().resources.configuration
            "$data-${i.l(config)}"
        } else {
            data.toString()
        }
    }
}
