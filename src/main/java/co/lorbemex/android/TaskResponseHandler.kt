/*
 * Adapts an API callback to a TaskCallback: a 200 or 201 status passes the body to onTaskSuccess,
 * and any other status or transport failure calls onTaskFailure.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

class TaskResponseHandler<E : Any>(
        private val callback: TaskCallback<E>
) : ApiCallback<E> {

    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<E>) {
        val statusCode = response.statusCode
        // Other 2xx codes, such as 204, count as failure.
        val success = (statusCode == 200 ||
                statusCode == 201)

        if (success) {
            @Suppress("UNCHECKED_CAST")
            callback.onTaskSuccess(response.body as E)
        } else {
            callback.onTaskFailure()
        }
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        callback.onTaskFailure()
    }
}
