/*
 * StoreProvider that returns a new no-op batch store and a new no-op item sink on each call, so
 * nothing is ever kept.
 */
package batches

class StoreFactory<T : Any> : StoreProvider<T> {
    override fun getBatchStore(): BatchStore {
        return EmptyBatchStore()
    }
    override fun getItemSink(): ItemSink<T> {
        return EmptyItemSink<T>()
    }
}
