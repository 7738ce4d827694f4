package io.mitavik.utils.utils

/**
 * Interface for a reverse lookup mapping of keys to values and values to keys.
 */
interface BiMap<K, V> : Map<K, V> {

    /**
     * Reverse lookup of a value, returning the associated key.
     */
    fun getKeyForValue(value: V): K
}
