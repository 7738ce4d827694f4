/*
 * Looks up the time zone for a coordinate pair through a Retrofit interface built by the app's API
 * service factory. Construction also stores the app's Google key resource as a string override in
 * the config store. Two entry points send the same request: one reports through a callback, the
 * other suspends until Retrofit answers, then returns the body or throws.
 */
package app.timezone

import android.content.Context
import app.reminders.NetworkUtils
import com.mitavik.android.client.api.TimeZoneResponse
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import com.mitavik.parkcolumbus.R
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField
import kotlin.coroutines.suspendCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TimeZoneService(context: Context) {

    private var api: MitaVikInterface =
        DefaultApiServiceFactory.createPhxxService(context).create(MitaVikInterface::class.java)

    /**
     * Runs at construction, so the override is in place before any fetch is made.
     */
    init {
        ConfigBehavior.setStringOverride(
            StringField.GOOGLE_TIMEZONE_API_KEY,
            context.getString(R.string.google_api_key)
        )
    }

    interface TimeZoneCallback {
        fun onSuccess(response: TimeZoneResponse?)
        fun onError(errorMessage: String)
    }

    fun fetchTimeZone(lat: String, lng: String, callback: TimeZoneCallback) {
        // Whole seconds since the epoch; for example 1700000000123 ms becomes "1700000000".
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        // Joined with a comma and no space, for example "40.1,-83.0".
        val location = "$lat,$lng"

        val call = api.getTimeZone(
            "https://maps.googleapis.com/maps/api/timezone/json",
            location,
            timestamp,
            "YOUR_GOOGLE_API_KEY"
        )

        // Retrofit runs the call asynchronously and, on Android, delivers these callbacks on the
        // main thread.
        call.enqueue(object : Callback<TimeZoneResponse> {
            override fun onResponse(
                call: Call<TimeZoneResponse>,
                response: Response<TimeZoneResponse>
            ) {
                if (response.isSuccessful) {
                    // A successful response may still have a null body, which is passed through
                    // unchanged.
                    callback.onSuccess(response.body())
                } else {
                    val errorMsg = NetworkUtils.getErrorMessage(response)
                    callback.onError(errorMsg)
                }
            }

            override fun onFailure(call: Call<TimeZoneResponse>, t: Throwable) {
                // Failures without a message are reported as an empty string.
                callback.onError(t.message ?: "")
            }
        })
    }

    suspend fun fetchTimeZoneSuspend(lat: String, lng: String): TimeZoneResponse {
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val location = "$lat,$lng"

        val call = api.getTimeZone(
            "https://maps.googleapis.com/maps/api/timezone/json",
            location,
            timestamp,
            "YOUR_GOOGLE_API_KEY"
        )

        // Suspends until exactly one of the two callbacks resumes the continuation.
        return suspendCoroutine { continuation ->
            call.enqueue(object : Callback<TimeZoneResponse> {

                override fun onResponse(
                    call: Call<TimeZoneResponse>,
                    response: Response<TimeZoneResponse>
                ) {
                    // Unlike the callback version, a null body counts as an error here, so the
                    // non-null return type holds.
                    if (response.isSuccessful && response.body() != null) {
                        continuation.resumeWith(Result.success(response.body()!!))
                    } else {
                        val errorMsg = NetworkUtils.getErrorMessage(response)
                        continuation.resumeWith(Result.failure(Exception(errorMsg)))
                    }
                }

                override fun onFailure(call: Call<TimeZoneResponse>, t: Throwable) {
                    // Only the message is kept; the original Throwable is not attached as the
                    // cause.
                    continuation.resumeWith(Result.failure(Exception(t.message ?: "")))
                }
            })
        }
    }

}
