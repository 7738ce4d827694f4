/*
 * Starts an in-app IVR call by posting a JSON body to calls/in_app_ivr on the client's base URL.
 * The body carries the phone number, menu id, account id, language and variables. The raw response
 * body, or an error, goes to the caller's callback. The nested ApiCallback adapts the client's
 * response and failure callbacks to that plain success and error callback. The call-argument
 * methods keep no state.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs
import java.lang.ref.WeakReference

class InAppIvrCallImpl : InAppIvrCallContract {

    private val connector: ApiClient

    override fun startIvrCall(phoneNumber: String, accountId: String?, menuId: Int, lang: String?, vars: Map<String, Map<String, Any>>?, callback: Callback<String>) {
        val apiCallback = ApiCallback(callback)
        // connector must be a UjetApiClient, or this cast throws ClassCastException.
        val client = connector as UjetApiClient
        val body = InAppIvrCallRequest(phoneNumber, menuId, accountId, lang, vars)
        val requestBuilder = HttpRequest.RequestBuilder(client.baseUrl, "calls/in_app_ivr", HttpMethod.Post)
        val serializer = client.serializer
        val request = requestBuilder
            .setJsonContentType(serializer.toJson(body, TypeToken(InAppIvrCallRequest::class.java)))
            .build()
        client.apiRunner.enqueue(request, String::class.java, apiCallback)
    }

    internal class ApiCallback(private val callback: Callback<String>) : co.lorbemex.android.ApiCallback<String> {
        override fun onResponse(request: HttpRequest, response: HttpResponse<String>) {
            // Only status 200 counts as success; every other code, including other 2xx codes, goes
            // to onError.
            when (response.statusCode) {
                200 -> {
                    callback.onSuccess(response.rawBody)
                }
                else -> callback.onError()
            }
        }

        override fun onFailure(request: HttpRequest, t: Throwable) {
            Logger.error(t, "Failed to inform InAppIvrCall")
            // Transport failures are logged before the caller's callback is told of the error.
            callback.onError()
        }
    }

    internal constructor(connector: ApiClient) {
        this.connector = connector
    }

    override fun clear() { }

    override fun setCallArgs(args: InAppIvrCallArgs) { }

    override fun getCallArgs(): InAppIvrCallArgs? = null

    companion object {
        @JvmField
        var instance: WeakReference<InAppIvrCallImpl>? = null
    }
}
