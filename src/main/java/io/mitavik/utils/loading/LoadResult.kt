package io.mitavik.utils.loading

/**
 * Fields are independent; resultWithLoading sets value and loading together.
 */
data class LoadResult<T : Any?>(
    private val value: T? = null,
    private val loading: Boolean? = null,
    private val exception: Exception? = null,
    private val error: Error? = null,
) {
    companion object {
        fun <T : Any> error(error: Error) = LoadResult<T>(error = error)

        fun <T : Any> exception(exception: Exception) = LoadResult<T>(exception = exception)

        /**
         * loading(false) still makes hasLoading true, which checks presence, not truth.
         */
        fun <T : Any> loading(isLoading: Boolean) = LoadResult<T>(loading = isLoading)

        fun <T : Any> resultWithLoading(loading: Boolean, result: T) =
            LoadResult(value = result, loading = loading)

        fun <T> success(data: T) = LoadResult(value = data)
    }

    /**
     * Each getter throws NullPointerException when absent; check the matching has method first.
     */
    fun getError() = error!!
    fun getException() = exception!!
    fun hasError() = error != null
    fun hasException() = exception != null

    fun hasLoading() = loading != null
    fun hasValue() = value != null
    fun getValue() = value!!
    fun getLoading() = loading!!

    override fun toString() =
        "LRE(_result=$value, _loading=$loading, _exception=$exception, _error=$error)"
}
