/*
 * Hands out new empty two-way maps backed by HashBiMap.
 */
package io.mitavik.utils.utils

object BiMaps {
    fun <K : Any, V : Any> create(): MutableBiMap<K, V> = HashBiMap()
}
