package co.lorbemex.android

/**
 * Collection helpers for request building.
 */
object CollectionUtils {
    @JvmStatic
    inline fun <reified T> mapToArray(map: Map<*, *>?, transform: (Map.Entry<*, *>) -> T): Array<T> =
        map.orEmpty().entries.map(transform).toTypedArray()
}
