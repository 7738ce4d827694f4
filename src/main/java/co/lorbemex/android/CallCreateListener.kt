/*
 * Turns call-creation outcomes into actions on the CallRequester's view. Failure and cancellation
 * both show the same call-create error dialog, and a created call is shown only while the view is
 * still active.
 */
package co.lorbemex.android

/**
 * @hide
 */
class CallCreateListener(private val controller: CallRequester) : CallManager.CallCreateCallback {
    override fun onCallFailed(errorCode: Int, errorMessage: String?) {
        val message = controller.context.getString(R.string.ujet_error_call_create_fail_android)
        controller.view.showDialog(null, message, null, null)
    }

    override fun onCallCreated(call: Call2) {
        if (controller.view.isActive) {
            controller.view.showCall(call.id, controller.tag)
        }
    }

    override fun onCallCancelled() {
        val message = controller.context.getString(R.string.ujet_error_call_create_fail_android)
        controller.view.showDialog(null, message, null, null)
    }
}
