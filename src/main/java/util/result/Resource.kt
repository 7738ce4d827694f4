/*
 * Carries either a success value wrapped in Value or a ResourceError, created through success or
 * error. data unwraps the value, so callers check hasResult first.
 */
package util.result

class Resource<T>(
    private val result: Value<T>? = null,
    loading: ResourceState? = null,
    private val error: ResourceError? = null,
) {
    // The loading argument is accepted but not kept.
    private var loading: ResourceState? = null

    val hasResult: Boolean get() = result != null

    /**
     * Fails with a NullPointerException on an error resource.
     */
    val data: T get() = result!!.value

    companion object {
        fun <T> success(value: T) = Resource<T>(result = Value(value))

        fun <T> error(e: Exception) = Resource<T>(
            error = ResourceError(
                throwable = e
            )
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Resource<*>) return false

        if (result != other.result) return false
        if (loading != other.loading) return false
        if (error != other.error) return false

        return true
    }

    override fun hashCode(): Int {
        var result2 = result?.hashCode() ?: 0
        // The loading slot always adds 0, which agrees with equals because the private loading
        // field is never assigned and stays null.
        result2 = 31 * result2 + 0
        result2 = 31 * result2 + (error?.hashCode() ?: 0)
        return result2
    }

    override fun toString(): String {
        return "LRE(_result=$result, _loading=$loading, _error=$error)"
    }
}
