package co.lorbemex.android

class ChatEventUseCase(private val sessionGateway: SessionGateway) : UseCase<ChatEventUseCase.RequestValues, ChatEventUseCase.EmptyResponse>() {

    /**
     * Posts the deflected event request to the client_events endpoint.
     */
    override fun execute(requestValues: RequestValues) {
        val deflectedEventRequest = requestValues.deflectedEventRequest
        @Suppress("UNCHECKED_CAST")
        val callback = InAppIvrCallImpl.ApiCallback(DialogResultCallback(this) as Callback<String>)
        // These casts assume the default gateway and serializer. Any other
        // implementation throws ClassCastException here.
        val apiManager = (sessionGateway as DefaultSessionGateway).apiManager
        val serializer = apiManager.serializer as JsonMapper
        val httpRequest = HttpRequest.RequestBuilder(apiManager.baseUrl, "client_events", HttpMethod.Post)
            .setJsonContentType(serializer.toJson(deflectedEventRequest, TypeToken(deflectedEventRequest.javaClass)))
            .build()
        // The reply is read as a raw String. The ApiCallback forwards the result through
        // DialogResultCallback back to this use case.
        apiManager.apiRunner.enqueue(httpRequest, String::class.java, callback)
    }

    class RequestValues(var deflectedEventRequest: AnalyticsEvent) : UseCase.RequestValues
    class EmptyResponse : UseCase.ResponseValues
}
