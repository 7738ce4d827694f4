/*
 * Queues HTTP requests, adds a bearer token to those aimed at the configured endpoint, runs them
 * on the executor and delivers results or failures to each request's callback on the main handler.
 * enqueue appends a RequestEntry and calls drainPending, which starts authentication when no token
 * is held and otherwise starts entries while fewer than two are active. Each finished request
 * decrements activeRequests and drains again, so the queue advances on completion. A 401 puts the
 * entry back at the head and invalidates the token. onAuthTokenReceived resumes draining, while
 * onAuthFailed reports on and empties the waiting entries.
 */
package co.lorbemex.android

import android.util.Log
import android.net.Uri
import co.lorbemex.android.api.lib.AuthToken
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicInteger

/**
 * @suppress
 */
class ApiRequestQueue(
    val authConfig: UjetConfig,
    val jsonParser: Serializer,
    val threadPool: AppExecutors,
    val tokenManager: AuthTokenManager,
    val errorHandler: ErrorDispatcher
) : AuthTokenManager.AuthListener {

    /**
     * FIFO of requests waiting for a token or a free slot. Every access is synchronized on the
     * deque itself, and entries that got a 401 are pushed back to its head.
     */
    private val pendingRequests = ArrayDeque<RequestEntry<*>>()
    /**
     * Number of requests handed to the executor and not yet finished. drainPending starts new
     * entries only while this is below two.
     */
    private val activeRequests = AtomicInteger()

    init {
        // Registers for token events so onAuthTokenReceived and onAuthFailed can resume or flush
        // the queue.
        tokenManager.addAuthListener(this)
    }

    companion object {
        @JvmStatic
        var instance: ApiRequestQueue? = null

        /**
         * Runs on the main handler after retries are exhausted. Network-type exceptions are first
         * replaced by a DefaultHandler, then mapped to a code. ErrorCodeException gives
         * AUTHENTICATION_ERROR, ErrorWithCode gives AUTHENTICATION_JWT_ERROR, and DefaultHandler
         * gives NETWORK_ERROR. If the code is above zero only errorHandler is told and the
         * callback is left as is. Otherwise the callback gets onFailure and is then cleared.
         */
        private fun notifyFailure(
            client: ApiRequestQueue,
            throwable: Throwable,
            requestEntry: RequestEntry<*>
        ) {
            var throwable = throwable

            if (client.isNetworkError(throwable)) {
                throwable = DefaultHandler()
            }

            var errorCode = 0
            if (throwable is ErrorCodeException) {
                errorCode = UjetErrorCode.AUTHENTICATION_ERROR.getErrorCode()
            } else if (throwable is ErrorWithCode) {
                errorCode = UjetErrorCode.AUTHENTICATION_JWT_ERROR.getErrorCode()
            } else if (throwable is DefaultHandler) {
                val url = requestEntry.httpRequest.url
                // Requests whose URL contains rating, calls or chats keep code 0, so their own
                // callback sees the network failure instead of the global error handler.
                if (!url.contains("rating") && !url.contains("calls") && !url.contains("chats")) {
                    errorCode = UjetErrorCode.NETWORK_ERROR.getErrorCode()
                }
            }

            if (errorCode > 0) {
                client.errorHandler.handleError(errorCode)
            } else {
                val callback = requestEntry.callback

                if (callback != null) {
                    callback.onFailure(requestEntry.httpRequest, throwable)
                }

                requestEntry.callback = null
            }
        }

        /**
         * Runs on the main handler and passes the built HttpResponse to the callback. It then
         * nulls the callback so a repeated delivery for the same entry finds nothing to call. The
         * 400-and-above path also logs method, URL, status and message.
         */
        private fun <T> handleResponse(
            statusCode: Int,
            client: ApiRequestQueue,
            body: String,
            requestEntry: RequestEntry<T>,
            headers: HttpHeaders
        ) {
            val response: HttpResponse<T>

            // Below 400 the body is parsed as the requested type; otherwise the server error
            // message is passed as errorMessage.
            if (statusCode < 400) {
                val responseType = requestEntry.responseType
                // jsonParser must be a JsonMapper here or the cast throws ClassCastException. A
                // null parse result is passed through unchanged.
                val result = (client.jsonParser as JsonMapper).fromJson(body, responseType) as T?

                response = HttpResponse(statusCode, body, result, headers)
            } else {
                val errorResponse = (client.jsonParser as JsonMapper).fromJson(
                    body, ErrorResponse::class.java
                ) as ErrorResponse?

                val errorMessage = errorResponse?.message

                response = HttpResponse<T>(statusCode, body, errorMessage, headers)

                Logger.info(
                    "%s %s => %d %s",
                    requestEntry.httpRequest.method, requestEntry.httpRequest.url, statusCode,
                    errorMessage
                )
            }

            val callback = requestEntry.callback

            if (callback != null) {
                callback.onResponse(requestEntry.httpRequest, response)
            }

            requestEntry.callback = null
        }

        /**
         * Used by onAuthFailed to deliver the original throwable on the main handler and clear the
         * entry's callback.
         */
        private fun invokeFailure(
            callback: ApiCallback<*>, httpRequest: HttpRequest,
            throwable: Throwable, entry: RequestEntry<*>
        ) {
            callback.onFailure(httpRequest, throwable)
            entry.callback = null
        }
    }

    /**
     * Pairs a request with its expected response type and callback. retryCount is shared by
     * transport failures and 401 replies, and each increment happens under a lock on the entry.
     */
    inner class RequestEntry<T>(
        val httpRequest: HttpRequest, val responseType: Class<T>,
        var callback: ApiCallback<T>?
    ) {
        var retryCount: Int = 0

    }

    /**
     * Appends under the deque lock, logs, then tries to start the request at once. With no token
     * yet, the request waits until onAuthTokenReceived drains again.
     */
    fun <T> enqueue(request: HttpRequest, responseType: Class<T>, callback: ApiCallback<T>?) {
        synchronized(pendingRequests) {
            val entry = RequestEntry(request, responseType, callback)
            pendingRequests.add(entry)
        }

        Logger.consoleLogger.log(Log.INFO, null, "Request in queue: [%s] %s", request.method, request.url)
        drainPending()
    }

    /**
     * The only caller passes the transport's non-null IOException, so the !! assertion holds.
     */
    private fun <T> postFailure(entry: RequestEntry<T>, throwable: Throwable?) {
        threadPool.mainHandler.handler.post(Runnable {
            notifyFailure(this@ApiRequestQueue, throwable!!, entry)
        })
    }

    private fun <T> postResponse(
        requestEntry: RequestEntry<T>,
        statusCode: Int,
        responseBody: String,
        headers: HttpHeaders
    ) {
        // An entry whose callback was already cleared, or that was enqueued with null, gets
        // nothing posted.
        if (requestEntry.callback == null) {
            return
        }

        threadPool.mainHandler.handler.post(Runnable {
            handleResponse(
                statusCode, this@ApiRequestQueue, responseBody, requestEntry,
                headers
            )
        })
    }

    /**
     * Without a token it only starts authentication and returns, leaving entries queued. With a
     * token it polls from the head while fewer than two are active. For example, with three queued
     * and one active, one entry starts and raises the count to two, so two entries remain queued.
     */
    private fun drainPending() {
        val token = tokenManager.getAuthToken()

        if (token == null) {
            tokenManager.authenticate()
            return
        }

        synchronized(pendingRequests) {
            while (pendingRequests.size > 0 && activeRequests.get() < 2) {
                pendingRequests.poll()?.let {
                    // The unchecked cast lets the wildcard entry reach the generic performRequest.
                    performRequest(token, it as RequestEntry<Any>)
                }
            }
        }
    }

    override fun onAuthTokenReceived(authToken: AuthToken) {
        drainPending()
    }

    /**
     * Maps the failure to a code like notifyFailure does, except that a network failure always
     * gets NETWORK_ERROR. For each pending entry, a code above zero on a URL without rating calls
     * errorHandler, once per such entry. Any other entry gets onFailure posted with the original
     * throwable rather than the DefaultHandler replacement. The queue is emptied in every case.
     */
    override fun onAuthFailed(throwable: Throwable) {
        var error = throwable
        if (isNetworkError(throwable)) {
            error = DefaultHandler()
        }

        var errorCode = 0
        if (error is ErrorCodeException) {
            errorCode = UjetErrorCode.AUTHENTICATION_ERROR.getErrorCode()
        } else if (error is ErrorWithCode) {
            errorCode = UjetErrorCode.AUTHENTICATION_JWT_ERROR.getErrorCode()
        } else if (error is DefaultHandler) {
            errorCode = UjetErrorCode.NETWORK_ERROR.getErrorCode()
        }

        synchronized(pendingRequests) {
            for (entry in pendingRequests) {
                val callback = entry.callback

                if (errorCode > 0 && !entry.httpRequest.url.contains("rating")) {
                    errorHandler.handleError(errorCode)
                } else {
                    if (callback != null) {
                        threadPool.mainHandler.handler.post(Runnable {
                            invokeFailure(
                                callback,
                                entry.httpRequest,
                                throwable,
                                entry
                            )
                        })
                    }
                }
            }
            pendingRequests.clear()
        }
    }


    /**
     * Only URLs under the configured endpoint get the SDK version and Bearer headers and the
     * device id substitution; other URLs are sent unchanged. activeRequests is incremented before
     * the HttpExecutor is handed to the executor, and both outcomes decrement it first.
     */
    private fun <T> performRequest(authToken: AuthToken, entry: RequestEntry<T>) {
        val request = entry.httpRequest
        val requestUrl = request.url

        if (requestUrl.startsWith(authConfig.getEndpointUrl())) {
            request.addHeader("Ujet-Sdk-Version", "0.50.2")
            request.addHeader(
                "Authorization", String.format(
                    "Bearer %s",
                    authToken.authToken
                )
            )

            val payload = authToken.payload
            // The placeholder is matched in URL-encoded form in both url and contentType. When
            // payload or its deviceId is null, toString() yields the text null, which is then
            // substituted.
            val placeholder = Uri.encode("<device_id>")
            val deviceId = payload?.deviceId.toString()

            request.url = requestUrl.replace(Regex(placeholder), deviceId)
            request.contentType = request.contentType?.replace(placeholder.toRegex(), deviceId)
        }

        val task = HttpExecutor(request, object : RequestCallback {
            // Retries the same entry directly, bypassing the queue, with the token captured when
            // it first started. The first and second failures retry; the third posts the failure
            // and drains.
            override fun onFailure(httpRequest: HttpRequest, exception: IOException) {
                activeRequests.decrementAndGet()
                val counter = synchronized(entry) {
                    ++entry.retryCount
                }

                if (counter < 3) {
                    Logger.log("Retry request [%s] %s", httpRequest.method, httpRequest.url)
                    performRequest(authToken, entry)
                } else {
                    Logger.log("Request failed [%s] %s", httpRequest.method, httpRequest.url)

                    postFailure(entry, exception)
                    drainPending()
                }
            }

            override fun onSuccess(httpRequest: HttpRequest, response: HttpResponse<*>) {
                activeRequests.decrementAndGet()

                val statusCode = response.statusCode
                val responseBody = IoUtils.readString(response.inputStream)

                // Handle unauthorized
                if (statusCode == 401) {
                    // The entry returns to the head so it runs first once a token is available
                    // again. On the third 401 it is still queued, so onAuthFailed reports and
                    // clears it along with the rest.
                    synchronized(pendingRequests) {
                        pendingRequests.addFirst(entry)
                    }

                    Logger.debug(
                        "Unauthorized! This request will be ran after authentication"
                    )

                    val counter = synchronized(entry) {
                        ++entry.retryCount
                    }
                    if (counter >= 3) {
                        onAuthFailed(ErrorCodeException("Failed to authenticate"))
                        return
                    }

                    tokenManager.invalidateAuthToken()
                } else {
                    Logger.consoleLogger.log(Log.INFO, null,
                        "%s %s => %d %s",
                        httpRequest.method, httpRequest.url, statusCode, responseBody
                    )
                    // All statuses other than 401, including other errors, go to handleResponse on
                    // the main handler.
                    postResponse(entry, statusCode, responseBody, response.headers)
                }

                // Every success path except the third 401 drains again to use the slot this
                // request freed.
                drainPending()
            }
        })

        activeRequests.incrementAndGet()
        threadPool.executor.execute(task)
    }

    /**
     * True for connect, timeout and unknown-host exceptions. It is also true when the cause is a
     * connect or timeout exception, but an unknown-host cause does not count.
     */
    fun isNetworkError(throwable: Throwable?): Boolean {
        return throwable is ConnectException ||
                throwable is SocketTimeoutException ||
                throwable is UnknownHostException ||
                throwable!!.cause is ConnectException ||
                throwable.cause is SocketTimeoutException
    }
}
