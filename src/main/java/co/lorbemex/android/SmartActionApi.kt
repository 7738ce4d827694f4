/*
 * Reports smart action progress to the backend and keeps the locally cached smart action state in
 * step. Everything sits in the companion object, so it is called statically. The status path picks
 * its request by local state. While the repository has an ongoing agent request, a PUT goes to
 * that smart action; otherwise a pre-session POST is built from the cached state of the named
 * type. Every request is handed to apiRunner.enqueue with a callback instead of being run inline,
 * and cancellation only touches cached state.
 */
package co.lorbemex.android

import co.lorbemex.android.data.LocalRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SmartActionApi(val apiManager: UjetApiClient) {
    companion object {
        @JvmField
        var instance: SmartActionApi? = null

    @JvmStatic
    fun notifySmartActionReceived(apiManager: UjetApiClient,
                                  communicationType: String,
                                  communicationId: Int,
                                  actionId: Int) {
        // Both 200 and 204 count as success; either way the result is only logged and nothing is
        // retried.
        val callback: ApiCallback<Map<*, *>> = object : ApiCallback<Map<*, *>> {
            override fun onResponse(request: HttpRequest, response: HttpResponse<Map<*, *>>) {
                val statusCode = response.statusCode
                if (statusCode != 200 && statusCode != 204) {
                    Logger.warning("Failed to notify smart action received request with code : %d", statusCode)
                } else {
                    Logger.info("Notified smart action received request")
                }
            }

            override fun onFailure(request: HttpRequest, throwable: Throwable) {
                Logger.warning(throwable, "Notifying smart action received request failed")
            }
        }

        val req = HttpRequest.RequestBuilder(apiManager.baseUrl,
            "{commType}/{commId}/smart_actions/{smartActionId}/notified", HttpMethod.Put)
                .addPathParam("commType", communicationType)
                .addPathParam("commId", communicationId)
            .addPathParam("smartActionId", actionId)
            .build()

        apiManager.apiRunner.enqueue(req, Map::class.java, callback)
    }

    @JvmStatic
    fun cancelSmartAction(type: String) {
        // Each of the four known types marks its own cached state canceled and saves it, and an
        // unknown type changes nothing. Photo and video go through their own cancel methods rather
        // than assigning status.
        if (type == "verification") {
            val ags = SmartActionsFactory.getFactory(VerificationCache::class.java)
            ags.status = "canceled"
            ags.save()
        } else if (type == "photo") {
            val ags = SmartActionsFactory.getFactory(AttachPhotosState::class.java)
            ags.cancel("canceled")
            ags.save()
        } else if (type == "video") {
            val ags = SmartActionsFactory.getFactory(AttachVideosCache::class.java)
            ags.markCanceled("canceled")
            ags.save()
        } else if (type == "text") {
            val ags = SmartActionsFactory.getFactory(TextAttachment::class.java)
            ags.status = "canceled"
            ags.save()
        }
    }

    @JvmStatic
    fun sendPreSessionStatus(apiManager: UjetApiClient, localRepository: LocalRepository, type: String?, status: String, score: Int) {
        // Nothing is sent in four cases: there is no ongoing communication, type is null, type is
        // not one of the four known values, or that type's cached state has no notifiedAt.
        val oc = localRepository.ongoingCommunication ?: return

        val communicationType = oc.sessionKey
        val id = oc.id
        if (type == null) return

        val agentRequestAt: String
        val endedAt: String?
        val dismissAll: Boolean

        // Every branch derives dismissAll the same way: it stays true until
        // SmartActionManager.pendingResultsSent is set.
        when (type) {
            "verification" -> {
                val vrf = SmartActionsFactory.getFactory(VerificationCache::class.java)
                agentRequestAt = vrf.notifiedAt ?: return
                // endedAt may be null; only notifiedAt is required to proceed.
                endedAt = SmartActionsFactory.getFactory(VerificationCache::class.java).endedAt
                dismissAll = !SmartActionManager.pendingResultsSent
            }
            "photo" -> {
                val photos = SmartActionsFactory.getFactory(AttachPhotosState::class.java)
                agentRequestAt = photos.notifiedAt ?: return
                endedAt = SmartActionsFactory.getFactory(AttachPhotosState::class.java).endedAt
                dismissAll = !SmartActionManager.pendingResultsSent
            }
            "video" -> {
                val av = SmartActionsFactory.getFactory(AttachVideosCache::class.java)
                agentRequestAt = av.notifiedAt ?: return
                endedAt = SmartActionsFactory.getFactory(AttachVideosCache::class.java).endedAt
                dismissAll = !SmartActionManager.pendingResultsSent
            }
            "text" -> {
                val ta = SmartActionsFactory.getFactory(TextAttachment::class.java)
                agentRequestAt = ta.notifiedAt ?: return
                endedAt = SmartActionsFactory.getFactory(TextAttachment::class.java).endedAt
                dismissAll = !SmartActionManager.pendingResultsSent
            }
            else -> return
        }

        val holder = PreSessionHolder()
        // SmartActionData is an inner class, so it is built from the holder instance.
        val data = holder.SmartActionData(type, agentRequestAt, endedAt, dismissAll, score, status)
        // The data must be placed on the holder before the holder is serialized as the request
        // body below.
        with(PreSessionHolder) { holder.setPreSessionData(data) }

        val callback = PreSessionStatusCallback()
        // The serializer is cast to JsonMapper, so any other serializer type throws
        // ClassCastException here.
        val req = HttpRequest.RequestBuilder(apiManager.baseUrl,
                "{commType}/{commId}/pre_session_smart_action", HttpMethod.Post)
                .addPathParam("commType", communicationType)
            .addPathParam("commId", id)
            .setJsonContentType((apiManager.serializer as JsonMapper).toJson(holder, TypeToken(PreSessionHolder::class.java)))
            .build()

        // The unchecked cast only adjusts the generic type to match what the callback expects.
        @Suppress("UNCHECKED_CAST")
        apiManager.apiRunner.enqueue(req, Map::class.java as Class<Map<*, *>?>, callback)
    }

    @JvmStatic
    fun sendInSessionStatus(apiManager: UjetApiClient, localRepository: LocalRepository, type: String?, status: String) {
        // If the agent request is ongoing but there is no communication, the method returns
        // without falling back to the pre-session path.
        if (localRepository.isOngoingSmartActionAgentRequest()) {

            val comm = localRepository.ongoingCommunication ?: return

            val communicationType = comm.sessionKey
            val id = comm.id
            val smartActionId = localRepository.getOngoingSmartActionId()

            val data = StatusRequest(status)
            val callback = SmartActionStatusCallback(communicationType, id, smartActionId, status)

            val req = HttpRequest.RequestBuilder(apiManager.baseUrl,
                    "{commType}/{commId}/smart_actions/{smartActionId}", HttpMethod.Put)
                    .addPathParam("commType", communicationType)
                    .addPathParam("commId", id)
                    .addPathParam("smartActionId", smartActionId)
                    .setJsonContentType((apiManager.serializer as JsonMapper).toJson(data, TypeToken(StatusRequest::class.java)))
                    .build()

            apiManager.apiRunner.enqueue(req, Map::class.java, callback)

        } else {
            // Pre-session reports sent from this path always carry a score of 0.
            sendPreSessionStatus(apiManager, localRepository, type, status, 0)

        }
    }

    @JvmStatic
    fun currentTimestamp(): String {
        // A new formatter is created per call because SimpleDateFormat is not thread-safe. UTC
        // with a literal Z means a time of 14:05:09 UTC ends in T14:05:09Z, and Locale.ENGLISH
        // keeps the output independent of the device locale.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormatter.format(Date())
    }
}
}
