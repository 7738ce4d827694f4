package co.lorbemex.android

/**
 * The controls of the running call, as the call screen works them through its service.
 */
interface CallControls {
    fun endCall(source_: String?)

    fun sendCallInfo()

    fun toggleRecording(): Boolean

    fun escalateCall()

    fun toggleHold(): Boolean
}
