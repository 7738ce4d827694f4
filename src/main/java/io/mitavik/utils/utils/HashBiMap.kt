package io.mitavik.utils.utils

import java.util.HashMap

/**
 * Simple implementation of a bi-directional [BiMap].
 *
 * <p>This implementation takes up twice the space as a normal [Map].
 */
class HashBiMap<K : Any, V : Any>(capacity: Int = 16) : AbstractBiMap<K, V>(
    HashMap(capacity),
    HashMap(capacity)
) {
    override val values: MutableCollection<V> get() = valueSet
    /**
     * This empty companion lets extension functions be declared on HashBiMap.Companion.
     */
    companion object
}
