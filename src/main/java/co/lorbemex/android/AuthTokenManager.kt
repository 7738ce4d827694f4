/*
 * Obtains a signed auth token for the end user, caches it, and reports the result to registered
 * listeners on the main thread. authenticate numbers a request and asks the request listener to
 * sign a payload. authenticateWithJwt checks the signed JWT and updates the end user.
 * requestAuthToken posts the device and user details to auth/token, and handleAuthResponse stores
 * the returned token or retries without a nonce. The object monitor guards request numbers,
 * listeners, nonce and call id, while tokenLock guards the cached token, which is also persisted
 * in shared preferences.
 */
package co.lorbemex.android

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.api.lib.AuthToken
import co.lorbemex.android.clean.entity.auth.AuthTokenRequestPayload
import co.lorbemex.android.clean.entity.enduser.EndUser
import co.lorbemex.android.internal.UjetInternal
import co.lorbemex.android.modulemanager.EntryPointFactory
import co.lorbemex.android.modulemanager.common.UjetModule
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock

class AuthTokenManager(
    private val config: UjetConfig,
    context: Context,
    private val threading: AppExecutors,
    private val jsonConverter: Serializer,
    private val useCaseHandler: UseCaseExecutor,
    private val setEndUserUseCase: SetEndUserUseCase,
    private val authenticateUseCase: PhoneNumberUseCase
) {

    /**
     * Callbacks arrive only for a request that is still the latest when it completes; listeners
     * are kept for the manager's lifetime since this class never removes them.
     */
    interface AuthListener {

        // called on the UI thread if succeeded to get an auth token
        fun onAuthTokenReceived(authToken: AuthToken)

        // called on the UI thread if failed to get an auth token
        fun onAuthFailed(throwable: Throwable)
    }

    /**
     * Private preferences holding the persisted token JSON under auth_token, the generated device
     * id under uuid and the user name under user_name.
     */
    @JvmField val prefs: SharedPreferences =
        context.getSharedPreferences("co.lorbemex.android.data.auth", Context.MODE_PRIVATE)
    @JvmField
    val broadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)
    private val jsonSerializer = JsonMapper()
    /**
     * Guards authToken only: readers may run in parallel, while handleAuthResponse and
     * invalidateAuthToken take the write lock.
     */
    private val tokenLock = ReentrantReadWriteLock()

    private val listeners = ArrayList<AuthListener>()

    /**
     * Restored from preferences at construction and replaced after each successful auth/token
     * response.
     */
    private var authToken: AuthToken? = null

    /**
     * Highest request number whose result has been dispatched; while it is below latestRequestId a
     * request is in flight.
     */
    @JvmField
    var completedRequestId = 0
    private var latestRequestId = 0

    /**
     * Set together by setNonce. When nonce is present, both are sent with the token request; both
     * are cleared on invalidation or after a failed nonce attempt.
     */
    private var callId = 0
    private var nonce: String? = null

    /**
     * Returns an user name. If the user name has not been set yet, use a default name.
     */
    @get:AnyThread
    val userName: String
        get() = prefs.getString("user_name", null) ?: run {
            // Default name is "Mobile User - " followed by the local month/day hour:minute; it is
            // saved so later reads return the same name.
            val format = SimpleDateFormat("MM/dd HH:mm", Locale.US).apply { timeZone = TimeZone.getDefault() }
            String.format("Mobile User - %s", format.format(Date())).also {
                prefs.edit().putString("user_name", it).apply()
            }
        }

    /**
     * Returns device uuid. If the uuid has not been set yet, use an auto generated one.
     */
    @get:MainThread
    val deviceUuid: String
        get() = prefs.getString("uuid", null) ?: run {
            // Generated once and persisted, so every later token request sends the same device id.
            UUID.randomUUID().toString().also {
                prefs.edit().putString("uuid", it).apply()
            }
        }

    init {
        // Restores the token saved by handleAuthResponse, so a previous session's token is
        // readable before any new request.
        authToken = jsonSerializer.getAuthToken(prefs.getString("auth_token", null)) as AuthToken?
    }

    @AnyThread
    fun authenticate() {
        synchronized(this@AuthTokenManager) {
            // With latestRequestId 4 and completedRequestId 3 a second call returns here; only
            // after listenersOfLatest raises completed to 4 can a new request start.
            if (completedRequestId < latestRequestId) {
                // Already requested auth information to public UjetRequestListener
                // do nothing
                return
            }
            val requestId = ++latestRequestId

            // Signing is posted to the main thread and runs outside this lock.
            threading.mainHandler.handler.post {
                requestSignedPayload(requestId)
            }

            if (nonce.isNullOrEmpty() || callId == 0) {
                Logger.debug("Begin to authenticate")
            } else {
                Logger.debug("Begin to authenticate with call id: %d", callId)
            }
        }
    }

    @AnyThread
    fun applyAuthToken(requestId: Int, authToken: AuthToken) {
        // Without payload claims the method returns, and no listener is notified for this request.
        val payload = authToken.payload ?: return
        val endUserId = payload.endUserId ?: 0
        // Tags remote log entries with the end user id when the claims carry a non-zero one.
        if (endUserId != 0) {
            val remoteLogger = Logger.remoteLogger
            if (remoteLogger != null) {
                remoteLogger.endUserId = if (endUserId == 0) null else endUserId.toString()
            }
        }

        val subdomain = payload.subdomain
        // Points both the remote logger and its local repository at the token's subdomain.
        if (subdomain != null) {
            val remoteLogger = Logger.remoteLogger
            if (remoteLogger != null) {
                remoteLogger.subdomain = subdomain
                remoteLogger.localRepository.subdomain = subdomain
            }
        }

        // Dispatch runs on the main thread; listenersOfLatest drops the result if a newer request
        // has begun.
        threading.mainHandler.handler.post {
            dispatchAuthToken(requestId, authToken)
        }
    }

    @AnyThread
    fun postAuthError(requestId: Int, error: Throwable) {
        // Errors are posted the same way as tokens, so they also pass through listenersOfLatest on
        // the main thread.
        threading.mainHandler.handler.post {
            dispatchAuthError(requestId, error)
        }
    }

    @MainThread
    fun requestAuthToken(
        requestId: Int,
        ujetJwt: String,
        endUser: EndUser,
        phoneNumber: String?
    ) {
        // Skips work for a request that a later authenticate call has superseded.
        if (isStaleCallId(requestId)) {
            return
        }
        val companyKey = config.getCompanyKey()
        val devicePushToken = UjetInternal.getUjetRequestListener().onRequestPushToken()
        val deviceUuid = deviceUuid
        val configuration = ServiceLocator.getConfiguration()
        val appIdentifier = configuration.appIdentifier
        val callId: Int? = callId
        val nonce: String? = nonce

        // Sends the name of each module entry point in the device's modules array.
        val modules = JSONArray()
        val moduleList = EntryPointFactory.provideEntryPoints(UjetModule::class.java)
        moduleList.forEach {
            modules.put(it.moduleName)
        }

        // Body is end_user with company_id, token and a device object; phone_number is omitted
        // when null. On a JSON error the stack trace is printed and the body becomes null.
        val plainJson = try {
            val json = JSONObject()
                .put(
                    "end_user",
                    JSONObject()
                        .put("company_id", companyKey)
                        .put("token", ujetJwt)
                        .put(
                            "device", JSONObject()
                                .put("device_type", "android")
                                .put("device_token", devicePushToken)
                                .put("device_uuid", deviceUuid)
                                .put("app_identifier", appIdentifier)
                                .putOpt("phone_number", phoneNumber)
                                .put("modules", modules)
                        )
                )
            // nonce and call_id go at the top level only when setNonce stored a non-empty nonce.
            if (nonce != null && callId != null) {
                json.putOpt("nonce", nonce)
                    .putOpt("call_id", callId)
            }
            json.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

        val authTokenRequest =
            HttpRequest.RequestBuilder(config.getEndpointUrl(), "auth/token", HttpMethod.Post)
                .addHeader("Ujet-Sdk-Version", "0.50.2")
                .setJsonContentType(plainJson)
                .build()

        // A transport failure reports an error directly; any HTTP response, including error
        // statuses, goes to handleAuthResponse.
        threading.networkExecutor.execute(
            HttpExecutor(authTokenRequest, object : RequestCallback {
                override fun onFailure(httpRequest: HttpRequest, e: IOException) {
                    postAuthError(requestId, e)
                    Logger.debug(e, "Failed to authenticate")
                }

                override fun onSuccess(httpRequest: HttpRequest, response: HttpResponse<*>) {
                    val statusCode = response.statusCode
                    // The body is read on the callback's thread, then parsing and storing move to
                    // the background executor.
                    val responseBody = IoUtils.readString(response.inputStream)

                    BackgroundExecutor.execute {
                        handleAuthResponse(
                            requestId,
                            statusCode,
                            responseBody,
                            endUser,
                            ujetJwt,
                            phoneNumber
                        )
                    }
                }
            })
        )
    }

    @AnyThread
    @Synchronized
    fun setNonce(callId: Int, inAppIvrNonce: String?) {
        // An empty nonce is stored as null, so empty and missing behave the same in authenticate
        // and requestAuthToken.
        val newNonce = if (inAppIvrNonce.isNullOrEmpty()) null else inAppIvrNonce
        this@AuthTokenManager.nonce = newNonce
        this@AuthTokenManager.callId = callId
    }

    @AnyThread
    @Synchronized
    fun addAuthListener(authListener: AuthListener) {
        listeners.add(authListener)
    }

    @Synchronized
    fun isStaleCallId(requestId: Int): Boolean {
        // For example, request 3 is stale once latestRequestId is 4.
        return requestId < latestRequestId
    }

    @AnyThread
    fun getAuthToken(): AuthToken? {
        tokenLock.readLock().lock()
        try {
            return authToken
        } finally {
            tokenLock.readLock().unlock()
        }
    }

    @AnyThread
    fun invalidateAuthToken() {
        // Clear auth token
        tokenLock.writeLock().lock()
        try {
            // Clears both the in-memory and the persisted copy, so a restart does not restore the
            // token.
            authToken = null
            prefs.edit().remove("auth_token").apply()
        } finally {
            tokenLock.writeLock().unlock()
        }
        // Reset nonce/call id
        synchronized(this@AuthTokenManager) {
            // Reset under the monitor, separately from tokenLock, so the next token request
            // carries neither value.
            callId = 0
            nonce = null
        }
        Logger.debug("Invalidated auth token")
    }

    /**
     * @param requestId the latest request identifier
     */
    fun authenticateWithJwt(requestId: Int, ujetJwt: String?) {
        if (isStaleCallId(requestId)) {
            return
        }

        val error: ErrorWithCode
        // Rejects a missing JWT, or one that JwtUtils.isValid refuses, before any decoding.
        if (ujetJwt.isNullOrEmpty() || !JwtUtils.isValid(ujetJwt)) {
            error = ErrorWithCode("JWT doesn't have a payload")
            Logger.warning("JWT of auth token is invalid")
        } else {
            // Index 1 is the payload segment of a header.payload.signature JWT; it is decoded and
            // mapped to the request payload.
            val payload = ujetJwt.split(".")[1]
            val authTokenRequestPayload = (jsonConverter as JsonMapper).fromJson(
                JwtUtils.decodePayload(payload),
                AuthTokenRequestPayload::class.java
            )

            if (authTokenRequestPayload != null) {
                val endUserId = authTokenRequestPayload.endUserId
                // Falls back to the stored or default userName when the JWT has no name.
                val userName = authTokenRequestPayload.name ?: userName
                val phoneNumber = authTokenRequestPayload.phoneNumber
                val email = authTokenRequestPayload.email
                val endUser = EndUser(endUserId, userName, email, phoneNumber)

                // Update end user
                useCaseHandler.execute(setEndUserUseCase, SetEndUserUseCase.RequestValues(endUser))

                // Clear the stored user name when the end user has no name
                if (TextUtils.isEmpty(endUser.name)) {
                    prefs.edit().remove("user_name").apply()
                }

                // Continues through the phone-number use case with a callback that holds the
                // request number, JWT and end user; returning here posts no error.
                useCaseHandler.execute(authenticateUseCase, PhoneNumberUseCase.PhoneNumberParams(), PhoneNumberCallback(this, requestId, ujetJwt, endUser))
                return
            }

            Logger.warning("Auth token request payload doesn't exist")
            error = ErrorWithCode("JWT doesn't have a payload")
        }

        // Reached for an invalid JWT or a payload that did not map.
        postAuthError(requestId, error)
    }

    private fun dispatchAuthToken(requestId: Int, authToken: AuthToken) {
        // Dispatches nothing when listenersOfLatest returns null for a superseded request.
        for (listener in listenersOfLatest(requestId) ?: return) {
            listener.onAuthTokenReceived(authToken)
        }
    }

    private fun dispatchAuthError(requestId: Int, error: Throwable) {
        for (listener in listenersOfLatest(requestId) ?: return) {
            listener.onAuthFailed(error)
        }
    }

    /** Marks requestId completed and copies the listeners, or gives null for a stale request. */
    private fun listenersOfLatest(requestId: Int): List<AuthListener>? = synchronized(this) {
        // maxOf stops completedRequestId moving backward when an older result arrives late. The
        // copy lets callbacks run outside the lock without touching the list being iterated.
        completedRequestId = maxOf(completedRequestId, requestId)
        if (completedRequestId < latestRequestId) null else ArrayList(listeners)
    }

    private fun requestSignedPayload(requestId: Int) {
        val payloadData = HashMap<String, Any>()
        // Only the name is sent for signing; the result comes back through the callback tagged
        // with requestId.
        payloadData["name"] = userName
        UjetInternal.getUjetRequestListener().onSignPayloadRequest(payloadData,
            UjetPayloadType.AuthToken, SdkTokenCallback(this, requestId))
    }

    private fun handleAuthResponse(
        requestId: Int,
        statusCode: Int,
        responseText: String,
        endUser: EndUser,
        ujetJwt: String,
        phoneNumber: String?) {
        // Checked again because a newer request may have started during the network call.
        if (isStaleCallId(requestId)) {
            return
        }
        var errorMessage: String? = null
        var authTokenResponse: AuthData? = null

        // A status of 400 or above is an error. The server message is used if the body maps to
        // ErrorResponse with a message; otherwise it is "unknown reason".
        if (statusCode >= 400) {
            errorMessage = (jsonConverter as JsonMapper).fromJson(
                responseText,
                ErrorResponse::class.java)?.message ?: "unknown reason"
            Logger.warning("Failed to authenticate by %s", errorMessage)
        } else {
            authTokenResponse = (jsonConverter as JsonMapper).fromJson(responseText, AuthData::class.java)
            if (authTokenResponse != null) {
                val plainAuthToken = authTokenResponse.authToken
                // An unmapped body, invalid JWT or unmapped claims each leave authTokenResponse
                // null, which leads to the fallback branch.
                if (!JwtUtils.isValid(plainAuthToken)) {
                    authTokenResponse = null
                } else {
                    val payload = plainAuthToken.split(".")[1]
                    val authClaims = (jsonConverter as JsonMapper).fromJson(
                        JwtUtils.decodePayload(payload),
                        AuthClaims::class.java
                    )

                    if (authClaims != null) {
                        // Swaps the cached token and queues its JSON for saving while holding the
                        // write lock.
                        tokenLock.writeLock().lock()
                        try {
                            val newAuthToken = AuthToken(plainAuthToken, authClaims)
                            authToken = newAuthToken
                            // save the auth token in the local storage
                            prefs.edit().putString("auth_token", jsonSerializer.toJson(newAuthToken)).apply()
                        } finally {
                            tokenLock.writeLock().unlock()
                        }
                    } else {
                        authTokenResponse = null
                    }
                }
            }
        }

        // Uses the just-stored token to give the end user the id from the claims, or 0 if there is
        // none; the other fields are kept.
        val authToken = this.authToken
        if (authTokenResponse != null && authToken != null) {
            // update the value of end user
            val payload = authToken.payload
            val endUserId = payload?.endUserId ?: 0
            val updatedEndUser = EndUser(
                endUserId,
                endUser.name,
                endUser.email,
                endUser.phoneNumber,
                endUser.customerId)
            useCaseHandler.execute(setEndUserUseCase, SetEndUserUseCase.RequestValues(updatedEndUser))

            applyAuthToken(requestId, authToken)
            Logger.debug("Authenticated")
        } else {
            /*
             * Check if we tried to authenticate using InAppIvr nonce, which expired already.
             * Fall back to authenticating by ujetJwt in that case.
             */
            val hadNonce = synchronized(this@AuthTokenManager) {
                // A used nonce is cleared in the same locked step, so the retry sends no nonce and
                // a second failure goes to the error path.
                val present = !nonce.isNullOrEmpty()
                if (present) {
                    callId = 0
                    nonce = null
                }
                present
            }
            if (!hadNonce) {
                val error: Throwable
                // Messages containing "token is invalid" become ErrorWithCode; all others,
                // including a null message, become ErrorCodeException.
                if (errorMessage != null && errorMessage.contains("token is invalid")) {
                    error = ErrorWithCode(errorMessage)
                } else {
                    error = ErrorCodeException(errorMessage)
                }
                postAuthError(requestId, error)
            } else {
                // Retries with the same request number, JWT and end user, this time without nonce
                // and call id.
                requestAuthToken(requestId, ujetJwt, endUser, phoneNumber)

                Logger.debug("Failed to authenticate may be caused by InAppIvr nonce expiration")
            }
        }
    }

    companion object {

        /**
         * Shared slot for a manager; this class never assigns it.
         */
        var instance: AuthTokenManager? = null

        /**
         * Forwards to the instance method and is callable from Java as a static method.
         */
        @JvmStatic
        fun authenticateWithJwt(manager: AuthTokenManager, requestId: Int, ujetJwt: String?) {
            manager.authenticateWithJwt(requestId, ujetJwt)
        }
    }
}
