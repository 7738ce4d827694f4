package co.lorbemex.android

internal class RecordingSettingCallback(private val presenter: CallCreatePresenter) : EndUserCallbackBase() {

    override fun onSuccess(result: Any) {
        // Throws if the result is not a MenuLoadedResult.
        val menuLoadedResult: MenuController.MenuLoadedResult = result as MenuController.MenuLoadedResult
        var loading = false
        val recordingSetting = menuLoadedResult.menu.getRecordingSetting()
        // "record_ask_user" requests recording and "record_always" sets loading; any other value,
        // or a missing one, does neither.
        if (recordingSetting.isNullOrEmpty()) {
            // Recording setting is null or empty
            presenter.isRecordingRequested = false
        } else {
            presenter.isRecordingRequested = "record_ask_user" == recordingSetting
            loading = "record_always" == recordingSetting
        }
        if (presenter.view.isViewAttached()) {
            presenter.view.setLoading(loading)
        }
    }

    override fun onError() {
        presenter.isRecordingRequested = false
        if (presenter.view.isViewAttached()) {
            presenter.view.setLoading(false)
        }
    }
}
