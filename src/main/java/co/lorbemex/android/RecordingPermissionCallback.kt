/*
 * Enables or disables call recording in the view once the menu's recording setting loads. A load
 * error, or a setting that allows nothing, disables recording, and the view is updated only while
 * its fragment is added.
 */
package co.lorbemex.android

import android.text.TextUtils

internal class RecordingPermissionCallback(private val recordingController: CallPresenter) : UseCase.UseCaseCallback<MenuController.MenuLoadedResult> {

    override fun onSuccess(response: MenuController.MenuLoadedResult) {
        val recordingPermission = response.menu?.getRecordingSetting()
        var recordingEnabled = false
        if (!TextUtils.isEmpty(recordingPermission)) {
            val permissionState = recordingController.view.getRecordingPermissionStatus()
            // && binds before ||, so "record_always" enables recording alone, "record_ask_user"
            // needs a granted permission, and any other value leaves it false.
            recordingEnabled = (recordingPermission == "record_always" ||
                recordingPermission == "record_ask_user" && permissionState == "recording_permission_granted")
        }
        if (recordingController.view.isFragmentAdded()) {
            recordingController.view.setRecordingEnabled(recordingEnabled)
        }
    }

    override fun onError() {
        if (recordingController.view.isFragmentAdded()) {
            recordingController.view.setRecordingEnabled(false)
        }
    }
}
