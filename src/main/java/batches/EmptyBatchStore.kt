/*
 * No-op BatchStore: inserts and deletes are ignored, and read always returns null.
 */
package batches

class EmptyBatchStore : BatchStore {
    override fun insert(data: Batch) {}
    override fun read(): Batch? {
        return null
    }
    override fun delete(data: Batch) {}
}
