/*
 * Runs after a media upload task. On success it reads the key field from the presigned post and
 * registers the uploaded file as a video on the given communication, forwarding the server's reply
 * to the wrapped callback; failure is passed straight through.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

class MediaUploadCallback(
        private val apiManager: UjetApiClient,
        private val commType: String,
        private val commId: Int,
        private val sessionProvider: PresignedPost,
        private val fileSize: Int,
        private val callback: TaskCallback<ChannelItem>
) : TaskCallback<String?> {
    override fun onTaskSuccess(url: String?) {
        // Without a key the method returns, and the wrapped callback gets neither success nor
        // failure.
        val key = sessionProvider.fields?.get("key") ?: return
        val mediaData = MultipartBody()
        // The file size is sent only when it is positive.
        if (fileSize > 0) {
            mediaData.addField(fileSize)
        }
        mediaData.addPart(MultipartBody.Part().apply { path = key })
        // Posts to {commType}/{commId}/videos with the multipart description serialized as JSON.
        val request = HttpRequest.RequestBuilder(
                apiManager.baseUrl,
                "{commType}/{commId}/{mediaType}", HttpMethod.Post)
                .addPathParam("commType", commType)
                .addPathParam("commId", commId)
                .addPathParam("mediaType", "videos")
                .setJsonContentType((apiManager.serializer as JsonMapper).toJson(mediaData, TypeToken(MultipartBody::class.java)))
                .build()
        apiManager.apiRunner.enqueue(request, ChannelItem::class.java, TaskResponseHandler(callback))
    }

    override fun onTaskFailure() {
        callback.onTaskFailure()
    }
}
