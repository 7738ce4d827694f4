package io.mitavik.utils.utils

/**
 * A [MutableBiMap] over two maps kept in step: [direct] maps keys to values and [reverse] values
 * to keys. A value belongs to one key only, so putting it under a new key drops the old one.
 */
abstract class AbstractBiMap<K : Any, V : Any>(
    private val direct: MutableMap<K, V>,
    private val reverse: MutableMap<V, K>
) : AbstractMutableMap<K, V>(), MutableBiMap<K, V> {

    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> =
        object : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
            override val size: Int get() = direct.size

            override fun add(element: MutableMap.MutableEntry<K, V>): Boolean =
                put(element.key, element.value) != element.value

            override fun iterator() = object : MutableIterator<MutableMap.MutableEntry<K, V>> {
                private val inner = direct.entries.iterator()
                private var lastValue: V? = null

                override fun hasNext() = inner.hasNext()

                override fun next() = inner.next().also { lastValue = it.value }

                override fun remove() {
                    inner.remove()
                    lastValue?.let { reverse.remove(it) }
                }
            }
        }

    /**
     * The values as a set; removing one also removes its key.
     */
    protected val valueSet: MutableSet<V> = object : AbstractMutableSet<V>() {
        override val size: Int get() = reverse.size

        override fun add(element: V): Boolean = throw UnsupportedOperationException()

        override fun iterator() = object : MutableIterator<V> {
            private val inner = reverse.entries.iterator()
            private var lastKey: K? = null

            override fun hasNext() = inner.hasNext()

            override fun next(): V = inner.next().also { lastKey = it.value }.key

            override fun remove() {
                inner.remove()
                lastKey?.let { direct.remove(it) }
            }
        }
    }

    override fun get(key: K): V? = direct[key]

    override fun containsKey(key: K): Boolean = direct.containsKey(key)

    override fun containsValue(value: V): Boolean = reverse.containsKey(value)

    /**
     * Callers test the result for null: a value no key holds gives null through the erased K.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getKeyForValue(value: V): K = reverse[value] as K

    override fun put(key: K, value: V): V? {
        reverse[value]?.let { if (it != key) direct.remove(it) }
        val old = direct.put(key, value)
        old?.let { reverse.remove(it) }
        reverse[value] = key
        return old
    }

    override fun remove(key: K): V? = direct.remove(key)?.also { reverse.remove(it) }

    override fun clear() {
        direct.clear()
        reverse.clear()
    }
}
