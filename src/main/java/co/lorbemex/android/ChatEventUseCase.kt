package co.lorbemex.android

class ChatEventUseCase(private val sessionGateway: SessionGateway) : UseCase<ChatEventUseCase.RequestValues, ChatEventUseCase.EmptyResponse>() {

    /**
     * Posts the deflected event request to the client_events endpoint.
     */
    override fun execute(requestValues: RequestValues) {
        val deflectedEventRequest = requestValues.deflectedEventRequest
        val callback = ClientEventCallback(ChatEventResultCallback(this))
        // These casts assume the default gateway, API manager and serializer. Any other
        // implementation throws ClassCastException here.
        val apiManager = (sessionGateway as DefaultSessionGateway).apiManager as ApiManager
        val serializer = apiManager.serializer as JsonMapper
        val httpRequest = HttpRequest.Builder(apiManager.baseUrl, "client_events", HttpMethod.Post)
            .body(serializer.toJson(deflectedEventRequest, TypeToken(deflectedEventRequest.javaClass)))
            .build()
        // The reply is read as a raw String. ClientEventCallback forwards the result through
        // ChatEventResultCallback back to this use case.
        apiManager.httpClient.enqueue(httpRequest, String::class.java, callback)
    }

    class RequestValues(var deflectedEventRequest: DeflectedEventRequest) : UseCase.RequestValues
    class EmptyResponse : UseCase.ResponseValues
}
