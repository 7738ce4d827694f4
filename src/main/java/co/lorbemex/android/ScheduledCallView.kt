package co.lorbemex.android

/**
 * The scheduled call screen: the call-back's time and number, or an empty state to schedule again.
 */
interface ScheduledCallView {
    val isAttached: Boolean

    fun showMessage(message: String)

    fun showCallScreen()

    fun showEmpty()

    fun hideProgress()

    fun onCallConnected()
}
