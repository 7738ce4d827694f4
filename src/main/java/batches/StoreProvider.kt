/*
 * Supplies the batch store and the item sink for items of type T.
 */
package batches

interface StoreProvider<T> {
    fun getBatchStore(): BatchStore
    fun getItemSink(): ItemSink<T>
}
