/*
 * Fetches the survey for one communication. execute builds a GET on the API client's base URL and
 * enqueues it, parsed as Survey. The private callback wraps the result in SurveyResponseValues for
 * useCaseCallback or passes the error on.
 */
package co.lorbemex.android

class GetSurveyUseCase(
    private val surveyRepository: SurveyRepository
) : UseCase<GetSurveyUseCase.SurveyRequestValues, GetSurveyUseCase.SurveyResponseValues>() {

    override fun execute(requestValues: SurveyRequestValues) {
        val communicationType = requestValues.communicationType
        val commId = requestValues.commId
        // Both casts throw ClassCastException unless the repository also implements
        // ApiClientProvider and its client is an UjetApiClient.
        val apiClient = (surveyRepository as ApiClientProvider).apiClient as UjetApiClient
        // The path parameters are filled in from the request values; for example,
        // communicationType "call" with commId 42 gives call/42/survey.
        val request = HttpRequest.RequestBuilder(apiClient.baseUrl, "{commType}/{commId}/survey", HttpMethod.Get)
            .addPathParam("commType", communicationType)
            .addPathParam("commId", commId)
            .build()
        val handler = SurveyResponseHandler(callback)
        (apiClient.apiRunner).enqueue(request, Survey::class.java, handler)
    }

    class SurveyRequestValues(
        val communicationType: String,
        val commId: Int
    ) : UseCase.RequestValues

    class SurveyResponseValues(
        val data: Survey
    ) : UseCase.ResponseValues

    private val callback = object : Callback<Survey> {
        override fun onSuccess(survey: Survey) {
            useCaseCallback.onSuccess(SurveyResponseValues(survey))
        }

        override fun onError() {
            useCaseCallback.onError()
        }
    }
}
