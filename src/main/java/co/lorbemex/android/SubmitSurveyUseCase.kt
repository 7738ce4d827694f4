/*
 * Submits survey answers for a communication. execute builds a PUT to {commType}/{commId}/survey
 * with the answers serialized as JSON and enqueues it on the API client's runner. The shared
 * callback then wraps the string response in a SurveyResult or passes the error to
 * useCaseCallback.
 */
package co.lorbemex.android

import java.util.HashMap

class SubmitSurveyUseCase(
        val surveyRepository: SurveyRepository
) : UseCase<SubmitSurveyUseCase.SubmitSurveyParams, SubmitSurveyUseCase.SurveyResult>() {

    /**
     * Created once per use case and wrapped by SurveyResponseCallback on each execute; results go
     * to whatever useCaseCallback is set when the response arrives.
     */
    val callback = object : Callback<String> {
        override fun onSuccess(result: String) {
            useCaseCallback.onSuccess(SurveyResult(result))
        }

        override fun onError() {
            useCaseCallback.onError()
        }
    }

    override fun execute(values: SubmitSurveyParams) {
        // Throws ClassCastException unless the repository is an ApiClientProvider and its
        // apiClient is a UjetApiClient.
        val repository = surveyRepository as ApiClientProvider
        val request = SurveyAnswers(values.answers)
        val apiCallback = SurveyResponseCallback(callback)
        val apiClient = repository.apiClient as UjetApiClient
        // PUT {commType}/{commId}/survey with the answers as the JSON body
        val builder = HttpRequest.RequestBuilder(apiClient.baseUrl, "{commType}/{commId}/survey", HttpMethod.Put)
                .addPathParam("commType", values.communicationType)
                .addPathParam("commId", values.commId)
        val serializer = apiClient.serializer as JsonMapper
        val apiRequest = builder.setJsonContentType(serializer.toJson(request, TypeToken(SurveyAnswers::class.java))).build()
        apiClient.apiRunner.enqueue(apiRequest, String::class.java, apiCallback)
    }

    class SubmitSurveyParams(
            val communicationType: String,
            val commId: Int,
            val answers: HashMap<Int, String>
    ) : UseCase.RequestValues

    /**
     * data is only a constructor parameter, not a property, so the response string is not kept on
     * the result.
     */
    class SurveyResult(data: String) : UseCase.ResponseValues
}
