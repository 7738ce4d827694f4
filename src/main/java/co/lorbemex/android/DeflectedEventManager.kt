package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.HttpRequest.RequestBuilder
import co.lorbemex.android.data.LocalRepository
import java.util.Locale

/**
 * Sends the events of a deflected session (over capacity, after hours); one per process.
 */
class DeflectedEventManager {
    lateinit var context: Context
    lateinit var localRepository: LocalRepository
    lateinit var apiManager: UjetApiClient
    @JvmField
    var selectedMenuId = 0
    @JvmField
    var feedback: String? = null

    val isInitialized: Boolean
        get() = ::apiManager.isInitialized

    internal val language: String
        get() = localRepository.getUserPreferredLanguage() ?: Locale.getDefault().language

    internal val menuId: Int
        get() = AppInternalData.getPrefs(context).getInt("menu_id", 0)

    fun onLinkClicked(url: String, deflectionType: String?) =
        send(AnalyticsEvent.linkClicked(language, menuId, url, deflectionType))

    fun trackLink(url: String, campaignId: String) =
        send(AnalyticsEvent.linkClicked(language, menuId, url, null))

    fun trackExternalLink(url: String, deflectionType: String?) =
        send(AnalyticsEvent.externalLinkSelected(language, menuId, url, deflectionType))

    fun trackDeflection(deflectionType: String?, viewType: String) =
        send(AnalyticsEvent.deflected(language, menuId, deflectionType, viewType))

    fun trackDeflectionTo(deflectionType: String?, viewType: String, phoneNumber: String?) =
        send(AnalyticsEvent.deflectedWithDetails(language, menuId, deflectionType, viewType, phoneNumber))

    fun trackEmailDeflection(email: String, deflectionType: String?) =
        send(AnalyticsEvent.emailDeflected(language, deflectionType, email, menuId))

    fun saveEmail(email: String, deflectionType: String?) {
        AppInternalData.getPrefs(context).edit()
            .putString("email", email)
            .putString("deflection_type", deflectionType)
            .apply()
    }

    /**
     * Keeps a detail of the deflection (the redirect's url or message) with the saved deflection data.
     */
    fun addProperty(name: String, value: String?) {
        AppInternalData.getPrefs(context).edit().putString(name, value).apply()
    }

    /**
     * Posts the event to client_events; a failure is only logged.
     */
    internal fun send(event: AnalyticsEvent) {
        val request = RequestBuilder(apiManager.baseUrl, "client_events", HttpMethod.Post)
            .setJsonContentType(apiManager.serializer.toJson(event, TypeToken(AnalyticsEvent::class.java)))
            .build()
        apiManager.apiRunner.enqueue(request, String::class.java, object : ApiCallback<String> {
            override fun onResponse(request: HttpRequest, response: HttpResponse<String>) {}

            override fun onFailure(request: HttpRequest, e: Throwable) {
                Logger.warning(e, "Failed to send the client event")
            }
        })
    }

    companion object {
        @JvmField
        var instance: DeflectedEventManager? = null
    }
}
