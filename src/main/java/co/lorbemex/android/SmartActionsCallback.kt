package co.lorbemex.android

import co.lorbemex.android.service.UjetInAppIvrCallService

/**
 * The answer to enabling smart actions for an in-app IVR call; the call goes on either way, so it
 * is only logged.
 */
internal class SmartActionsCallback(private val service: UjetInAppIvrCallService) : ApiCallback<String> {
    override fun onResponse(request: HttpRequest, response: HttpResponse<String>) {
        if (response.statusCode == 200) {
            Logger.info("Smart actions enabled for call %d", service.callId)
        } else {
            Logger.warning("Failed to enable smart actions for call %d with code %d", service.callId, response.statusCode)
        }
    }

    override fun onFailure(request: HttpRequest, t: Throwable) {
        Logger.warning(t, "Failed to enable smart actions for call %d", service.callId)
    }
}
