package io.mitavik.utils.utils

/**
 * Interface for a reverse lookup mapping of keys to values and values to keys.
 */
interface MutableBiMap<K, V> : BiMap<K, V>, MutableMap<K, V>
