/*
 * No-op ItemSink that discards every single item and every list passed to it.
 */
package batches

class EmptyItemSink<T : Any> : ItemSink<T> {
    override fun accept(element: T) {}
    override fun acceptAll(data: List<T>) {}
}
