/*
 * Cancels reservations asynchronously through the Retrofit API and reports the outcome through a
 * small callback interface instead of Retrofit types.
 */
package reservation

import app.reminders.NetworkUtils
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.shared.models.ActionInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReservationService(private val api: MitaVikInterface) {

    companion object {
        private const val TAG = "ReservationService"
    }

    interface ActionCallback {
        fun onSuccess(info: ActionInfo?)
        fun onError(message: String)
    }

    fun cancelReservation(reservationId: Int, otherId: Int, callback: ActionCallback) {
        api.cancelActiveReservation(reservationId, reservationId, otherId, "{NONE}")
            .enqueue(CancelCallbackAdapter(callback))
    }

    private class CancelCallbackAdapter(private val callback: ActionCallback) : Callback<ActionInfo> {
        override fun onResponse(call: Call<ActionInfo>, response: Response<ActionInfo>) {
            // Non-2xx responses go to onError with text from NetworkUtils. A success may still
            // carry a null body, hence ActionInfo?.
            if (response.isSuccessful) {
                callback.onSuccess(response.body())
            } else {
                callback.onError(NetworkUtils.getErrorMessage(response))
            }
        }

        override fun onFailure(call: Call<ActionInfo>, t: Throwable) {
            // A transport failure with no message reports an empty string, so onError gets a
            // non-null string.
            callback.onError(t.message ?: "")
        }
    }
}
