package app.util.cache

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Holds a map behind a volatile reference so reads need no locking.
 */
class ImmutableMapHolder<K : Any, V> {
    // Typed as Any and named "current" because the updater below resolves the field by name and type.
    @Volatile
    private var current: Any = emptyMap<K, V>()

    /**
     * Reads the volatile reference once, so a lookup sees a single map. A missing key returns
     * null.
     */
    @Suppress("UNCHECKED_CAST")
    fun get(key: K): V? = (current as Map<K, V>)[key]

    private companion object {
        private val currentUpdater =
            AtomicReferenceFieldUpdater.newUpdater(ImmutableMapHolder::class.java, Any::class.java, "current")
    }
}
