/*
 * Handles sign-in, the auth token's lifecycle, password reset and reminder settings against one
 * Retrofit service. The constructor gets both the service and a NetworkConfigProvider from
 * DefaultApiServiceFactory. The provider's pmAuthToken is the shared state, and it is overwritten
 * whenever login or refresh returns a token. Two call styles coexist. The suspend functions wrap a
 * direct service call in safelyRequestNetworkResult and return an APIResult, while the other
 * methods enqueue a Retrofit Call and report through a listener or callback.
 */
package com.mitavik.android.client.api.repo

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.helpers.AuthHeaders
import app.parking.callbacks.ActionCallback
import app.parking.callbacks.AuthRequestCallback
import app.reminders.NetworkUtils
import com.google.gson.Gson
import com.mitavik.android.client.api.ReminderOptionResponse
import com.mitavik.android.client.api.ReminderValueSettings
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.api.providers.ApiServiceFactory
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.user.wire.models.AuthRequestRequestWT
import io.mitavik.repo.user.wire.models.AuthRequestResponseWT
import io.mitavik.utils.loading.Error
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttp
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.CoroutineContext

/**
 * connectivityStatus, gson and dispatcher are the properties Repo requires; dispatcher defaults to
 * Dispatchers.IO, and callers such as tests can pass another context.
 */
class RegistrationRepo(
    context: Context,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext = Dispatchers.IO
) : Repo {
    private val mitaVikInterface: MitaVikInterface
    /**
     * Holds pmAuthToken; loginExistingUser and refreshCurrentToken overwrite it whenever a token
     * comes back.
     */
    private val networkConfig: NetworkConfigProvider

    init {
        // Typed as the ApiServiceFactory interface; only createPhxxService and
        // getNetworkConfigProvider are used from it.
        val apiServiceFactory: ApiServiceFactory = DefaultApiServiceFactory.instance
        mitaVikInterface = apiServiceFactory.createPhxxService(context).create(MitaVikInterface::class.java)
        networkConfig = apiServiceFactory.getNetworkConfigProvider(context)
    }

    fun getNotificationSettings(callback: NotificationSettingsListener) {
        mitaVikInterface.getReminders().enqueue(object : Callback<ReminderOptionResponse> {
            override fun onResponse(call: Call<ReminderOptionResponse>, response: Response<ReminderOptionResponse>) {
                if (response.isSuccessful) {
                    callback.onSuccess(response.body())
                } else {
                    // An error status becomes an Error whose code is the HTTP status as text, so a
                    // 401 gives "401", paired with the status message.
                    callback.onError(Error(response.code().toString(), response.message()))
                }
            }

            override fun onFailure(call: Call<ReminderOptionResponse>, t: Throwable) {
                // A transport failure has no HTTP status, so only the message part of the Error
                // carries information.
                callback.onError(Error("", t.message ?: t.toString()))
            }

        })
    }

    /**
     * Visible for testing; the request runs inside safelyRequestNetworkResult, and its outcome is
     * returned to the caller as an APIResult.
     */
    @VisibleForTesting
    suspend fun loginExistingUser(emailAddress: String?, password: String?): APIResult<AuthRequestResponseWT> {
        return safelyRequestNetworkResult {
            val authRequest = AuthRequestRequestWT("PhonixxApi", "1", "Api")
            val headers = HashMap<String, String>()
            // The credentials travel only in a Basic Authorization header built by AuthHeaders;
            // the request body holds just the three fixed fields of AuthRequestRequestWT.
            headers["Authorization"] = AuthHeaders.basicAuthHeader(OkHttp, emailAddress.toString(), password.toString())

            // Keep the returned token for subsequent authenticated requests.
            mitaVikInterface.postAuthToken(headers, authRequest).also { response ->
                response.token?.let { networkConfig.pmAuthToken = it }
            }
        }
    }

    /**
     * Asks the server to expire the current token; nothing in this method clears pmAuthToken
     * locally.
     */
    suspend fun logout(): APIResult<ResponseBody> = safelyRequestNetworkResult {
        mitaVikInterface.expireAuthToken()
    }

    /**
     * Asynchronous counterpart to login: a successful reply replaces pmAuthToken before the
     * callback runs, so code in onSuccess already sees the new token in the config.
     */
    fun refreshCurrentToken(refreshDataCallback: AuthRequestCallback) {
        mitaVikInterface.refreshAuthToken().enqueue(object : Callback<AuthRequestResponseWT> {
            override fun onResponse(call: Call<AuthRequestResponseWT>, response: Response<AuthRequestResponseWT>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    // A null body or a null token leaves the stored token unchanged, but onSuccess
                    // is still called with that body.
                    body?.token?.let { networkConfig.pmAuthToken = it }
                    refreshDataCallback.onSuccess(body)
                } else {
                    // Error statuses report the same fixed message as transport failures.
                    refreshDataCallback.onError("Could not refresh token.")
                }
            }

            override fun onFailure(call: Call<AuthRequestResponseWT>, t: Throwable) {
                refreshDataCallback.onError("Could not refresh token.")
            }
        })
    }

    fun resetPassword(email: String, forgotPasswordCallback: ActionCallback) {
        val call = mitaVikInterface.resetPassword(email)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                forgotPasswordCallback.onSuccess()
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                forgotPasswordCallback.onError(t.message ?: t.toString())
            }
        })
    }

    /**
     * Sends the new reminder values. A 2xx reply calls onSuccess with no data; otherwise
     * NetworkUtils turns the response into the error text.
     */
    fun setNotificationSetting(settings: ReminderValueSettings, callback: GenericListener) {
        mitaVikInterface.updateReminders(settings).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    callback.onSuccess()
                } else {
                    callback.onError(NetworkUtils.getErrorMessage(response))
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                callback.onError(t.message ?: t.toString())
            }
        })
    }

    /**
     * Listener for calls whose success carries no payload, such as setNotificationSetting.
     */
    interface GenericListener {
        fun onSuccess()
        fun onError(message: String)
    }

    /**
     * Unlike GenericListener, errors arrive as an Error that holds a code and a message rather
     * than a plain string.
     */
    interface NotificationSettingsListener {
        fun onSuccess(response: ReminderOptionResponse?)
        fun onError(error: Error)
    }
}
