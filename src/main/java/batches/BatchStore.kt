/*
 * Contract for a batch store: insert a batch, read one back or get null, and delete a batch.
 */
package batches

interface BatchStore {
    fun insert(data: Batch)
    fun read(): Batch?
    fun delete(data: Batch)
}
