/*
 * Handles a fetched call for UjetInAppIvrCallService: a final status or a failure ends the call.
 * Otherwise it stores the call if it differs from the local one, posts the biometric availability
 * to calls/{callId}/smart_actions with SmartActionsCallback handling the reply, and saves the call
 * in the rate repository.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.service.UjetInAppIvrCallService

internal class IvrCallResponseCallback constructor(private val service: UjetInAppIvrCallService) : TaskCallback<Call2> {

    override fun onTaskSuccess(result: Call2) {
        val call = result
        when {
            call.status.isFinal -> service.endCall()
            else -> {
                val currentCall = service.localRepository.getCall()
                // Matching is by id, so the same call arriving again does not overwrite the stored
                // one.
                if (currentCall == null || currentCall.id != call.id) {
                    service.localRepository.setCall(call)
                    if (service.application !is UjetRequestListener) {
                        Logger.debug("doesn't have callback")
                    }
                }
                val authAvailable = BiometricAvailability(service.applicationContext).isAuthAvailable()
                val apiManager = service.apiManager
                val request = HttpRequest.RequestBuilder(apiManager.baseUrl, "calls/{callId}/smart_actions", HttpMethod.Post)
                    .addPathParam("callId", call.id)
                    .setJsonContentType((apiManager.serializer as JsonMapper)
                        .toJson(VerifiableBody(authAvailable), TypeToken(VerifiableBody::class.java)))
                    .build()
                apiManager.apiRunner.enqueue(request, String::class.java, SmartActionsCallback(service))
                // Runs for every non-final result, whether or not the call was new.
                service.localRepository.rateRepository.saveCall(call)
            }
        }
    }

    override fun onTaskFailure() {
        service.endCall()
    }

}
