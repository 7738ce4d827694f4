package coil.cache.keys

import coil.request.Options
import java.io.File

/**
 * Use [File]'s full path as the cache key.
 *
 * @property includeLastModified If true, include's [File]'s last modified time in the cache key.
 */
class FileCacheKeyer(private val includeLastModified: Boolean) : CacheKeyer<File> {

    override fun key(data: File, options: Options): String {
        // Adding the modification time changes the key whenever the file is rewritten at the same
        // path.
        return if (includeLastModified) {
            "${data.path}:${data.lastModified()}"
        } else {
            data.path
        }
    }
}
