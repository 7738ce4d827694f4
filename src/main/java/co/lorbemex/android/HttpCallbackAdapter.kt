/*
 * Adapts an HTTP callback to a task callback: only status 200 passes the body to onTaskSuccess,
 * while any other status, including other 2xx codes, and any transport failure call onTaskFailure.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import java.net.HttpURLConnection

class HttpCallbackAdapter(private val callback: TaskCallback<ChannelItem>) : ApiCallback<ChannelItem> {
    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<ChannelItem>) {
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            callback.onTaskSuccess(response.body)
        } else {
            callback.onTaskFailure()
        }
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        callback.onTaskFailure()
    }
}
