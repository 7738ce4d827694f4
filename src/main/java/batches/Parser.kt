/*
 * Single-method contract that turns an input string into a value of type T.
 */
package batches

interface Parser<T> {
    fun parse(input: String): T
}
