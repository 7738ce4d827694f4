/*
 * Callback through which a call transport reports each state change.
 */
package co.lorbemex.android.modulemanager.entrypoints.call

interface CallTransportListener {
    fun onTransportStateChanged(state: CallTransportState)
}
