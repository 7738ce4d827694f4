/*
 * Describes an HTTP request and assembles one from a base URL, a path, path and query parameters,
 * headers, multipart parts and a timeout. RequestBuilder creates each map or list on first use, so
 * its add calls may come in any order before build(). build() replaces {key} placeholders in both
 * url and path, appends the path and an encoded query string, then copies the collected values
 * into a new HttpRequest.
 */
package co.lorbemex.android

import android.net.Uri

class HttpRequest(var url: String, var method: HttpMethod) {
    var contentType: String? = null
    var headers: HashMap<String, String>? = null
    var parts: List<FileUpload>? = null
    /**
     * Stays 0 unless the builder was given a positive timeout.
     */
    var timeout = 0

    fun addHeader(key: String, value: String) {
        headers = (headers ?: HashMap()).apply {
            set(key, value)
        }
    }

    override fun toString(): String {
        return "[$method] $url"
    }

    /**
     * Builder class for HttpRequest.
     */
    internal class RequestBuilder(
        url: String?,
        path: String?,
        private val method: HttpMethod
    ) {
        private var headers: HashMap<String, String>? = null
        private var parts: ArrayList<FileUpload>? = null
        private var pathParams: HashMap<String, Any?>? = null
        private var queryParams: HashMap<String, Any?>? = null
        private var contentType: String? = null
        private var url: String? = url
        private var path: String? = path
        var timeout = 0

        /**
         * Uses the given URL with no path and the POST method.
         */
        constructor(url: String?) : this(
            url,
            null,
            HttpMethod.Post
        )

        /**
         * Stores the argument as contentType and sets the Content-Type header to JSON in UTF-8;
         * InAppIvrCallImpl passes its serialized request body as this argument.
         */
        fun setJsonContentType(contentType: String?): RequestBuilder {
            this.contentType = contentType
            return addHeader("Content-Type", "application/json; charset=UTF-8")
        }

        fun addPathParam(key: String, value: Any?): RequestBuilder {
            pathParams = (pathParams ?: HashMap()).apply {
                this[key] = value
            }
            return this
        }

        fun addHeader(key: String, value: String): RequestBuilder {
            headers = (headers ?: HashMap()).apply {
                this[key] = value
            }
            return this
        }

        fun addParts(vararg multipartContents: FileUpload): RequestBuilder {
            parts = (parts ?: ArrayList()).apply {
                addAll(multipartContents.asIterable())
            }
            return this
        }

        fun addQueryParam(key: String, value: Any?): RequestBuilder {
            queryParams = (queryParams ?: HashMap()).apply {
                this[key] = value
            }
            return this
        }

        fun build(): HttpRequest {
            // Add path parameters
            pathParams?.let {
                it.entries.forEach { (key, value) ->
                    url = url?.replace(String.format("\\{%s\\}", key).toRegex(), value.toString())
                    path = path?.replace(String.format("\\{%s\\}", key).toRegex(), value.toString())
                }
            }

            // Build Url
            val url = StringBuilder().run {
                append(url)
                path?.let {
                    append(it)
                }

                // Add query parameters
                queryParams?.let {
                    // Keys and values are percent-encoded, joined with & and prefixed by ?, so q
                    // set to a b gives ?q=a%20b. The order follows HashMap iteration, not
                    // insertion order.
                    it.map { (key, value) ->
                        "${Uri.encode(key)}=${
                            Uri.encode(
                                value.toString()
                            )
                        }" }.joinToString(separator = "&", prefix = "?").also {
                            append(it)
                        }
                }

                toString()
            }

            return HttpRequest(url, method).apply {
                // Parts are copied into a new list, so later builder calls do not change the built
                // request. Headers are handed over as the same map.
                this@apply.parts = this@RequestBuilder.parts?.toList()

                this@apply.contentType = this@RequestBuilder.contentType
                this@apply.headers = this@RequestBuilder.headers
                // A timeout of zero or less leaves the request at its default of 0.
                if (this@RequestBuilder.timeout > 0) this@apply.timeout = this@RequestBuilder.timeout
            }
        }
    }
}
