package co.lorbemex.android

/**
 * Closes the incoming-call screen once the declined scheduled call's menu is saved for the next
 * contact.
 */
internal class SaveSelectedMenuCallback(private val handler: ScheduledCallHandler) :
    UseCase.UseCaseCallback<SaveSelectedMenu.ResponseData> {
    override fun onSuccess(response: SaveSelectedMenu.ResponseData) {
        Logger.info("Saved menu %d of the declined call", response.menuId)
        handler.dismissView()
    }

    override fun onError() {
        handler.dismissView()
    }
}
