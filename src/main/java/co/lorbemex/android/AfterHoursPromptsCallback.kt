/*
 * Reads the after-hours header and message texts (either may be null) from a chat result and shows
 * them only while the view is active. On error it falls back to loading the company menu path.
 */
package co.lorbemex.android

internal class AfterHoursPromptsCallback(private val owner: MenuPresenter) : UseCase.UseCaseCallback<Any> {
    override fun onSuccess(response: Any) {
        with(response as GetAudibleMessages.ChatResult) {
            val afterHoursHeader = chat.afterHoursHeader?.text
            val afterHoursMessage = chat.afterHoursMessage?.text
            if (owner.view.isActive) {
                owner.view.showAfterHours(afterHoursHeader, afterHoursMessage)
            }
        }
    }

    override fun onError() {
        owner.loadCompanyMenuPath()
    }
}
