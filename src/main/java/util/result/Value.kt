/*
 * Wraps a possibly null value so that Resource can tell a null success apart from having no
 * result; equality and hash follow the wrapped value.
 */
package util.result

class Value<out T>(val value: T) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Value<*>) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Result(value=$value)"
    }
}
