/*
 * Receiving end for items of type T, which are taken either singly or as a list.
 */
package batches

interface ItemSink<T> {
    fun accept(element: T)
    fun acceptAll(data: List<T>)
}
