/*
 * Single-method contract that turns a value of type T into a string.
 */
package batches

interface Serializer<T> {
    fun serialize(value: T): String
}
