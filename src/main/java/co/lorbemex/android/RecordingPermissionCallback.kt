package co.lorbemex.android

import android.text.TextUtils

internal class RecordingPermissionCallback(private val recordingController: CallPresenter) : RequestHandler.ResultCallback {

    override fun onSuccess(response: Any?) {
        // Throws ClassCastException if the response is not a MenuLoadedResult.
        val result = response as MenuLoadedResult
        val recordingPermission = result.sessionInfo.recordingPermission
        var recordingEnabled = false
        // A null or empty permission leaves recording disabled.
        if (!TextUtils.isEmpty(recordingPermission)) {
            val permissionState = recordingController.view.recordingPermissionState
            // "record_ask_user" enables recording only when the view reports that permission was
            // granted.
            recordingEnabled = (recordingPermission == "record_always" ||
                recordingPermission == "record_ask_user" && permissionState == "recording_permission_granted")
        }
        // The view is only touched while it is attached.
        if (recordingController.view.isAttached) {
            recordingController.view.setRecordingEnabled(recordingEnabled)
        }
    }

    override fun onError() {
        if (recordingController.view.isAttached) {
            recordingController.view.setRecordingEnabled(false)
        }
    }
}
