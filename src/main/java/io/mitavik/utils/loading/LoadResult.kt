/*
 * Holds one state of a load: a value, a loading flag, an exception or an API error, any of which
 * may be unset. Each factory sets only one or two fields, so callers should check the matching has
 * method before reading a getter, because each getter uses !! and throws when its field is null.
 */
package io.mitavik.utils.loading

data class LoadResult<T : Any?>(
    private val result: T? = null,
    private val isLoading: Boolean? = null,
    private val failure: Exception? = null,
    private val apiError: Error? = null,
) {
    companion object {
        fun <T> error(error: Error) = LoadResult<T>(apiError = error)

        fun <T> exception(exception: Exception) = LoadResult<T>(failure = exception)

        fun <T> loading(isLoading: Boolean) = LoadResult<T>(isLoading = isLoading)

        fun <T> resultWithLoading(loading: Boolean, result: T) =
            LoadResult(result = result, isLoading = loading)

        fun <T> success(data: T) = LoadResult(result = data)
    }

    val error: Error get() = apiError!!
    val exception: Exception get() = failure!!
    fun hasError() = apiError != null
    fun hasException() = failure != null

    fun hasLoading() = isLoading != null
    /**
     * A success built with null reports false here, the same as a result that was never set.
     */
    fun hasValue() = result != null
    val value: T get() = result!!
    val loading: Boolean get() = isLoading!!

    override fun toString() =
        "LRE(_result=$result, _loading=$isLoading, _exception=$failure, _error=$apiError)"
}
