/*
 * Handles the call deflection lookup for a long-waiting call. On a 200 response while the fragment
 * is active, it shows the deflection options for waitingCallId if the body has an enabled channel.
 * Other statuses are ignored, and transport failures are only logged.
 */
package co.lorbemex.android

import co.lorbemex.android.data.model.CallDeflection

class CallDeflectionCallback(
    private val handler: CallPresenter,
    private val waitingCallId: Int
) : ApiCallback<CallDeflection> {
    override fun onResponse(
        httpRequest: HttpRequest,
        response: HttpResponse<CallDeflection>
    ) {
        if (response.statusCode == 200 && handler.view.isFragmentActive()) {
            val callDeflection = response.body
            // A null body counts as having no enabled channel, because `null == true` is false.
            if (callDeflection?.hasEnabledChannel() == true) {
                if (handler.view.isFragmentActive()) {
                    handler.view.showCallDeflection(waitingCallId, callDeflection)
                }
            } else {
                Logger.debug("No deflections for long waiting call")
            }
        }
    }

    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) {
        Logger.warning(throwable, "Failed to get the call deflection")
    }
}
