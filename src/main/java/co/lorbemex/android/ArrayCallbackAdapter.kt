/*
 * Adapts an API callback for a channel array to a task callback. Only status 200 passes the body
 * to onTaskSuccess; any other status, or a transport failure, calls onTaskFailure.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

class ArrayCallbackAdapter(
    private val callback: TaskCallback<Array<ChannelItem>>
) : ApiCallback<Array<ChannelItem>> {
    override fun onResponse(
        httpRequest: HttpRequest,
        response: HttpResponse<Array<ChannelItem>>
    ) {
        if (response.statusCode == 200) {
            callback.onTaskSuccess(response.body)
        } else {
            callback.onTaskFailure()
        }
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        callback.onTaskFailure()
    }
}
