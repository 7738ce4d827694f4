package coil.cache.keys

import coil.request.Options

/**
 * Map [data] to a cache key.
 *
 * @see FileCacheKeyer
 * @see UriCacheKeyer
 */
fun interface CacheKeyer<T : Any> {

    /**
     * Return the cache key for [data].
     *
     * @param data The data to key.
     * @param options The options for the request.
     * @return The cache key for [data].
     */
    fun key(data: T, options: Options): String
}
