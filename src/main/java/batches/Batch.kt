/*
 * Pairs a string id with a byte payload; equality, hashing and toString all use the array's
 * contents rather than its identity.
 */
package batches

class Batch(val id: String, val data: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Batch) return false

        if (id != other.id) return false
        // the data arrays are compared by content
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Multiplying by 31 mixes the id hash with the content hash, so any two batches that
        // equals accepts get the same hash.
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "Batch(id=$id, data=${data.contentToString()})"
    }
}
