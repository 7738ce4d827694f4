/*
 * Handles the response to a virtual agent settings request for one menu and language. A missing
 * body is logged with the raw response, and the repository's listener is then given the body,
 * which may be null. A transport failure is logged but reaches no listener.
 */
package co.lorbemex.android

class VirtualAgentSettingsCallback(
    private val menuId: Int,
    private val languageCode: String?,
    private val repository: ChatRefresher
) : ApiCallback<CallAction> {
    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<CallAction>) {
        if (response.body == null) {
            Logger.warning(
                "Failed to get virtual agent settings for menu %d and language \"%s\": %s",
                menuId,
                languageCode,
                response.rawBody
            )
        }
        // notify listener regardless
        repository.listener?.onChatEvent(response.body)
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        Logger.warning(
            throwable,
            "Failed to get virtual agent settings for menu %d and language \"%s\"",
            menuId,
            languageCode
        )
    }
}
