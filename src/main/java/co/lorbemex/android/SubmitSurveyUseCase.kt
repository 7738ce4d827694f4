package co.lorbemex.android

import java.util.HashMap

class SubmitSurveyUseCase(
        val surveyRepository: SurveyRepository
) : UseCase<SubmitSurveyUseCase.SubmitSurveyParams, SubmitSurveyUseCase.SurveyResult>() {

    val callback = object : Callback<String> {
        override fun onSuccess(result: String) {
            useCaseCallback.onSuccess(SurveyResult(result))
        }

        override fun onError() {
            useCaseCallback.onError()
        }
    }

    override fun execute(values: SubmitSurveyParams) {
        // Throws ClassCastException unless the repository is SurveyRepositoryImpl and its
        // apiService is an ApiClient.
        val repository = surveyRepository as SurveyRepositoryImpl
        val request = SurveyRequest(values.answers)
        val apiCallback = SurveyApiCallback(callback)
        val apiClient = repository.apiService as ApiClient
        // PUT {commType}/{commId}/survey with the answers as the JSON body
        val builder = ApiRequest.Builder(apiClient.apiBaseUrl, "{commType}/{commId}/survey", HttpMethod.Put)
                .pathParam("commType", values.communicationType)
                .pathParam("commId", values.commId)
        // The serializer must be a JsonMapper, or this cast throws.
        val serializer = apiClient.serializer as JsonMapper
        val apiRequest = builder.body(serializer.toJson(request, TypeToken(SurveyRequest::class.java))).build()
        // The response body is read as a raw String and wrapped in SurveyResult on success.
        apiClient.requestExecutor.enqueue(apiRequest, String::class.java, apiCallback)
    }

    class SubmitSurveyParams(
            val communicationType: String,
            val commId: Int,
            val answers: HashMap<Int, String>
    ) : UseCase.RequestValues

    class SurveyResult(data: String) : UseCase.ResponseValues
}
