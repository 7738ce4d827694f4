/*
 * Connection stages a chat transport reports through its listener.
 */
package co.lorbemex.android.modulemanager.entrypoints.chat

enum class ChatTransportState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
