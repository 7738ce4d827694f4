package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback

/**
 * The SDK's API surface as its repositories hold it; UjetApiClient implements it over the tenant
 * endpoint.
 */
interface ApiClient {
    fun getCall(callId: Int, callback: ApiCallback<Call2>)

    fun submitRating(interactionType: String, interactionId: Int,
                     ratingRequest: FeedbackRequest, callback: ApiCallback<RatingResponse>)

    fun verifyCode(commType: String, commId: Int, code: SmartActionRequest, callback: ApiCallback<VerificationResponse>)

    fun sendEmail(emailContentFields: HashMap<String, String>, attachments: Array<MediaFile>, sessionId: String?,
                  callback: ApiCallback<AttachmentInfo>)

    fun uploadMedia(interactionType: String?, interactionId: Int, mediaType: String?, handler: TaskCallback<PresignedPost>)
}
