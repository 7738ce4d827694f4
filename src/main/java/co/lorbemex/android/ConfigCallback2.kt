/*
 * Sets the presenter's recordingPermissionPending to the menu response's isRoot flag, or to false
 * on error.
 */
package co.lorbemex.android

class ConfigCallback2(val owner: MenuPresenter) : UseCase.UseCaseCallback<Any> {

    override fun onSuccess(data: Any) {
        val request = data as MenusUseCase.MenuResponse2
        owner.recordingPermissionPending = request.isRoot
    }

    override fun onError() {
        owner.recordingPermissionPending = false
    }
}
