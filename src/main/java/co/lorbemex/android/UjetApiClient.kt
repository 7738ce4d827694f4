package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.model.Chat

import co.lorbemex.android.HttpRequest.RequestBuilder
import java.io.IOException

/**
 * Each method only shapes a request relative to the configured endpoint and hands it to a runner.
 * Results arrive through the given callback.
 */
class UjetApiClient(
        config: UjetConfig,
        private val executors: AppExecutors,
        val serializer: Serializer,
        val ujetContext: AppPreferences,
        val apiRunner: ApiRequestQueue,
        val authenticator: AuthTokenManager) : ApiClient {
    val baseUrl: String = config.getEndpointUrl()

    /**
     * Gets call current state.
     *
     * @param callId        Call identifier.
     * @param callback      How the result is to be delivered.
     */
    override fun getCall(callId: Int, callback: ApiCallback<Call2>) {
        // addPathParam fills the {callId} placeholder, so callId 42 gives "calls/42" under
        // baseUrl.
        val request = RequestBuilder(baseUrl, "calls/{callId}", HttpMethod.Get)
                .addPathParam("callId", callId)
                .build()
        apiRunner.enqueue(request, Call2::class.java, callback)
    }

    /**
     * Updates call status.
     *
     * @param callId        Call identifier
     * @param status        Call status
     * @param sid           Communication tool specific identifier used to identify this call
     * @param handler       Result delegate
     */
    fun startCall(callId: Int, status: CallStatus, endReason: CallEndReason?, sid: String?, handler: TaskCallback<Call2>) {
        val payload = CallStatusRequest(status, endReason, sid)
        // Adapts a TaskCallback so this goes through the same PATCH request as updateCall.
        updateCall(callId, payload, TaskResponseHandler(handler))
    }

    /**
     * Update call state.
     *
     * @param callId            Call identifier.
     * @param callUpdateRequest Request parameters.
     * @param callback          Callback.
     */
    fun updateCall(callId: Int,
                   callUpdateRequest: CallStatusRequest,
                   callback: ApiCallback<Call2>) {
        // The call id travels in the path. Only the status fields go in the JSON body.
        val builder = RequestBuilder(baseUrl, "calls/{callId}", HttpMethod.Patch)
        builder.addPathParam("callId", callId)
        val request = builder
                .setJsonContentType(serializer.toJson(callUpdateRequest, TypeToken(CallStatusRequest::class.java)))
                .build()
        apiRunner.enqueue(request, Call2::class.java, callback)
    }

    /**
     * Updates the state of chat.
     *
     * @param chatId    Chat identifier
     * @param handler   Asynchronous task completion sink
     */
    fun updateChatStatus(chatId: Int, status: AssignmentStatus, handler: TaskCallback<Chat>) {
        // Only the status value string is serialized into the payload.
        val payload = ChatSession(status.value)
        val request = RequestBuilder(baseUrl, "chats/{chatId}", HttpMethod.Patch)
                .addPathParam("chatId", chatId)
                .setJsonContentType(serializer.toJson(payload, TypeToken(ChatSession::class.java)))
                .build()
        apiRunner.enqueue(request, Chat::class.java, TaskResponseHandler(handler))
    }

    /**
     * Submits rating.
     *
     * @param interactionType   Communication type
     * @param interactionId     Communication tool specific identifier
     * @param ratingRequest     Request parameters.
     * @param callback          Callback.
     */
    override fun submitRating(interactionType: String, interactionId: Int,
                              ratingRequest: FeedbackRequest, callback: ApiCallback<RatingResponse>) {
        // One rating endpoint serves every channel type. For example, type "calls" with id 7 gives
        // "calls/7/rating".
        val request = RequestBuilder(baseUrl, "{commType}/{commId}/rating", HttpMethod.Put)
                .addPathParam("commType", interactionType)
                .addPathParam("commId", interactionId)
                .setJsonContentType(serializer.toJson(ratingRequest, TypeToken(FeedbackRequest::class.java)))
                .build()
        apiRunner.enqueue(request, RatingResponse::class.java, callback)
    }

    /**
     * Sends verification code.
     *
     * @param commId    Communication type identifier
     * @param code      Verification request
     * @param callback  Callback
     */
    override fun verifyCode(commType: String, commId: Int, code: SmartActionRequest, callback: ApiCallback<VerificationResponse>) {
        val request = RequestBuilder(baseUrl, "{commType}/{commId}/verification", HttpMethod.Post)
                .addPathParam("commType", commType)
                .addPathParam("commId", commId)
                .setJsonContentType(serializer.toJson(code, TypeToken(SmartActionRequest::class.java)))
                .build()
        apiRunner.enqueue(request, VerificationResponse::class.java, callback)
    }

    /**
     * Sends the end user's rating of a call or chat.
     */
    fun sendRating(commType: String, commId: Int, rating: RatingRequest, callback: ApiCallback<RatingResponse>) {
        val request = RequestBuilder(baseUrl, "{commType}/{commId}/rating", HttpMethod.Put)
                .addPathParam("commType", commType)
                .addPathParam("commId", commId)
                .setJsonContentType(serializer.toJson(rating, TypeToken(RatingRequest::class.java)))
                .build()
        apiRunner.enqueue(request, RatingResponse::class.java, callback)
    }

    /**
     * Uploads customer data.
     *
     * @param session       Call or message info
     * @param data          User customer info
     * @param handler       Async task receiver
     */
    fun uploadCustomData(session: Communication,
                         data: CustomDataPayload,
                         handler: TaskCallback<Map<*, *>>) {
        val request = RequestBuilder(baseUrl, "{commType}/{commId}/custom_data", HttpMethod.Post)
                .addPathParam("commType", session.sessionKey)
                .addPathParam("commId", session.id)
                .setJsonContentType(serializer.toJson(data, TypeToken(CustomDataPayload::class.java)))
                .build()
        // The response is parsed as a raw map. MutableMap::class.java and Map share one Java
        // class, so this matches the Map handler.
        apiRunner.enqueue(request, Map::class.java, TaskResponseHandler(handler))
    }

    /**
     * Sends a text request for the communication.
     *
     * @param handler           Async task receiver
     */
    fun sendText(type: String, id: Int,
                 smartAction: TextSmartActionRequest, handler: ApiCallback<Map<*, *>>) {
        val request = RequestBuilder(baseUrl, "{commType}/{commId}/text", HttpMethod.Post)
                .addPathParam("commType", type)
                .addPathParam("commId", id)
                .setJsonContentType(serializer.toJson(smartAction, TypeToken(TextSmartActionRequest::class.java)))
                .build()
        apiRunner.enqueue(request, Map::class.java, handler)
    }

    /**
     * Retrieves wait times of the menu
     *
     * @param menuId
     * @param language
     */
    fun getWaitTimes(menuId: Int, language: String,
                     callback: ApiCallback<WaitingTimeResponse>) {
        val request = RequestBuilder(baseUrl, "menus/{menuId}/wait_times", HttpMethod.Get)
                .addPathParam("menuId", menuId)
                .addQueryParam("lang", language)
                .build()
        apiRunner.enqueue(request, WaitingTimeResponse::class.java, callback)
    }

    fun getVirtualAgentSettings(menuId: Int, language: String?, channel: String,
                                callback: ApiCallback<CallAction>) {
        val request = RequestBuilder(baseUrl, "menus/{menuId}/virtual_agent_settings", HttpMethod.Get)
                .addPathParam("menuId", menuId)
                .addQueryParam("lang", language)
                .addQueryParam("channel", channel)
                .build()
        apiRunner.enqueue(request, CallAction::class.java, callback)
    }

    override fun sendEmail(emailContentFields: HashMap<String, String>, attachments: Array<MediaFile>, sessionId: String?, callback: ApiCallback<AttachmentInfo>) {
        // Each text field becomes a named form part, placed ahead of the attachment parts.
        val body = CollectionUtils.mapToArray(emailContentFields) { entry -> toFormField(entry) }
        val attachmentInfos = ArrayList<FileUpload>(attachments.size)
        for (attachment in attachments) {
            // Each attachment part carries the session id along with the file.
            attachmentInfos.add(FileUpload(attachment, sessionId))
        }
        val builder = RequestBuilder(baseUrl, "emails", HttpMethod.Post)
                .addParts(*body)
                .addParts(*attachmentInfos.toTypedArray())
        // This explicit timeout of 300000 applies only to this multipart request.
        builder.timeout = 300000
        apiRunner.enqueue(builder.build(), AttachmentInfo::class.java, callback)
    }

    /**
     * Obtains reference to media folder for the communication.
     *
     * @param interactionType   Communication type
     * @param interactionId     Communication tool specific identifier
     * @param handler               How the result is to be delivered.
     */
    override fun uploadMedia(interactionType: String?, interactionId: Int, mediaType: String?,
                             handler: TaskCallback<PresignedPost>) {
        // Returns the presigned post that uploadFile later sends to. All three path segments are
        // filled from the arguments.
        val request = RequestBuilder(baseUrl, "{commType}/{commId}/{mediaType}/upload", HttpMethod.Post)
                .addPathParam("commType", interactionType)
                .addPathParam("commId", interactionId)
                .addPathParam("mediaType", mediaType)
                .build()
        apiRunner.enqueue(request, PresignedPost::class.java, TaskResponseHandler(handler))
    }

    /**
     * Retrieves the company settings of the tenant.
     */
    fun getCompany(callback: ApiCallback<Company>) {
        val request = RequestBuilder(baseUrl, "company", HttpMethod.Get).build()
        apiRunner.enqueue(request, Company::class.java, callback)
    }

    /**
     * Retrieves chat
     *
     * @param chatId      Chat identifier
     */
    fun getChat(chatId: Int, callback: ApiCallback<Chat>) {
        val request = RequestBuilder(baseUrl, "chats/{chatId}", HttpMethod.Get)
                .addPathParam("chatId", chatId)
                .build()
        apiRunner.enqueue(request, Chat::class.java, callback)
    }

    /**
     * Uploads file to specified media folder.
     *
     * @param presignedPost Pre-signed URL to upload file to
     * @param upload        Part with content to upload
     */
    fun uploadFile(presignedPost: PresignedPost, upload: FileUpload, callback: TaskCallback<String?>) {
        val fields = CollectionUtils.mapToArray(presignedPost.fields) { entry -> toFormField2(entry) }
        // Targets the presigned URL, not baseUrl. The form fields are added before the file part.
        val builder = RequestBuilder(presignedPost.url)
                .addParts(*fields)
                .addParts(upload)
        builder.timeout = 300000
        val request = builder.build()
        // Bypasses apiRunner and runs directly on the network IO executor. UploadCallback reads
        // the raw response instead of a deserialized model.
        executors.networkIO.execute(HttpExecutor(request, UploadCallback(callback, presignedPost)))
    }

    class UploadCallback(private val callback: TaskCallback<String?>, private val presignedPost: PresignedPost) : RequestCallback {
        override fun onSuccess(httpRequest: HttpRequest, response: HttpResponse<*>) {
            val responseBody = IoUtils.readString(response.inputStream)
            // Only 201 counts as success. Any other status, even 200 or 204, reports failure.
            if (response.statusCode == 201) {
                Logger.debug("%s %s\n => [%d] %s", httpRequest.method, httpRequest.url, response.statusCode, responseBody)
                // The result is the presigned "key" field, not the response body. It is null when
                // fields or key is absent.
                callback.onTaskSuccess(presignedPost.fields?.get("key"))
            } else {
                Logger.warning("%s %s\n => [%d] %s", httpRequest.method, httpRequest.url, response.statusCode, responseBody)
                callback.onTaskFailure()
            }
        }

        /**
         * Transport errors take the same failure path as non-201 statuses but are not logged.
         */
        override fun onFailure(httpRequest: HttpRequest, exception: IOException) {
            callback.onTaskFailure()
        }
    }

    companion object {

        /**
         * A mutable shared reference, exposed to Java callers as a plain static field.
         */
        @JvmField
        var instance: UjetApiClient? = null

        private fun toFormField(entry: Map.Entry<*, *>): FileUpload {
            return FileUpload(description = entry.key as String?, title = entry.value as String?)
        }

        /**
         * Same conversion as toFormField. The casts throw if a key or value is neither a String
         * nor null.
         */
        private fun toFormField2(entry: Map.Entry<*, *>): FileUpload {
            return FileUpload(description = entry.key as String?, title = entry.value as String?)
        }
    }
}
