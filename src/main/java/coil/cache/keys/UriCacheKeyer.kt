package coil.cache.keys

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.request.Options

/**
 * Append the resources' configuration to a [Uri]'s cache key if the [Uri]
 * uses the 'android.resource' scheme.
 */
class UriCacheKeyer : CacheKeyer<Uri> {

    override fun key(data: Uri, options: Options): String {
        // Resource URIs get a string derived from the current resources configuration appended;
        // other URIs are keyed by their plain string.
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            val config = options.context.resources.configuration
            "$data-${config.uiMode and Configuration.UI_MODE_NIGHT_MASK}"
        } else {
            data.toString()
        }
    }
}
