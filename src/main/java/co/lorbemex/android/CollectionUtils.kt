/*
 * Helpers that map a map's entries into a typed array and filter a collection with a Java
 * Predicate.
 */
package co.lorbemex.android

import java.util.function.Predicate

/**
 * Collection helpers for request building.
 */
object CollectionUtils {
    /**
     * A null map yields an empty array.
     */
    @JvmStatic
    inline fun <reified T> mapToArray(map: Map<*, *>?, transform: (Map.Entry<*, *>) -> T): Array<T> =
        map.orEmpty().entries.map(transform).toTypedArray()

    @JvmStatic
    fun <T> filter(items: Collection<T>, predicate: Predicate<T>): List<T> = items.filter { predicate.test(it) }
}
