/*
 * Holds an ApiClient as a SurveyRepository, plus a settable shared instance.
 */
package co.lorbemex.android

class ApiClientProvider(val apiClient: ApiClient) : SurveyRepository {

    companion object {
        var instance: ApiClientProvider? = null
    }
}
