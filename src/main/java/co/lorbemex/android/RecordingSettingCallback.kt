/*
 * Reads the loaded menu's recording setting into CallCreatePresenter. "record_ask_user" sets
 * isRecordingRequested, and "record_always" turns loading on. Any other, empty or missing value
 * leaves both false. An error clears the request flag, and loading is pushed only to an active
 * view.
 */
package co.lorbemex.android

internal class RecordingSettingCallback(private val presenter: CallCreatePresenter) : EndUserCallbackBase<MenuController.MenuLoadedResult>() {

    override fun onSuccess(result: MenuController.MenuLoadedResult) {
        var loading = false
        val recordingSetting = result.menu?.getRecordingSetting()
        if (recordingSetting.isNullOrEmpty()) {
            // Recording setting is null or empty
            presenter.isRecordingRequested = false
        } else {
            // The two comparisons are exclusive; for example, "record_never" gives false for both.
            presenter.isRecordingRequested = "record_ask_user" == recordingSetting
            loading = "record_always" == recordingSetting
        }
        if (presenter.view.isActive()) {
            presenter.view.setLoading(loading)
        }
    }

    override fun onError() {
        presenter.isRecordingRequested = false
        if (presenter.view.isActive()) {
            presenter.view.setLoading(false)
        }
    }
}
