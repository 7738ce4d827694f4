package co.lorbemex.android.modulemanager.entrypoints.call

/**
 * The voice connection of one call, made by a [CallTransportFactory].
 */
interface CallTransport {
    fun connect()

    fun disconnect()

    val state: CallTransportState

    fun mute()

    fun unMute()
}
