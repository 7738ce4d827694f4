/*
 * Hands over the raw OkHttp ResponseBody on success, or an error title.
 */
package app.parking.callbacks

import okhttp3.ResponseBody

interface ResponseBodyCallback {
    fun onSuccess(response: ResponseBody)
    fun onError(title: String)
}
