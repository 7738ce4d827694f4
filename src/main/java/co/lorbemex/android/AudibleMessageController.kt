package co.lorbemex.android

import android.content.Context
import android.util.SparseBooleanArray

class AudibleMessageController(context: Context,
                               useCaseHandler: UseCaseExecutor,
                               getAudibleMessages: GetAudibleMessages) {
    val playbackController: AttachmentDownloader

    var state: Int = 0
    val playingMessages = SparseBooleanArray()
    var onFinished: Function0<Unit>? = null

    init {
        playbackController = AttachmentDownloader(context, useCaseHandler, getAudibleMessages)
    }

    fun isCallPending(call: Call2): Boolean {
        // Pending means typeCode 1 together with one of these statuses. Any other status returns
        // false.
        return call.typeCode == 1 &&
                (call.status == CallStatus.Scheduled ||
                        call.status == CallStatus.Queued ||
                        call.status == CallStatus.Assigned ||
                        call.status == CallStatus.VaAssigned ||
                        call.status == CallStatus.Connecting ||
                        call.status == CallStatus.Switching)
    }

    /**
     * Plays the connecting message (and the recording notice when recording) for the message at
     * position once it has downloaded; onFinished runs when it has played or failed, at once when
     * the message at position has played before.
     */
    fun play(position: Int, recording: Boolean, onFinished: () -> Unit) {
        if (playingMessages[position]) return onFinished()
        state = 1
        this.onFinished = onFinished
        playbackController.listener = DeselectCallback(this, position)
        playbackController.autoAdvance = recording
        playbackController.state = 2
        playbackController.advanceFirstStep()
    }

    fun stopPlayback() {
        val audioPlayer = playbackController.taskHandler
        // Stopping happens only while the player is playing; releasing and clearing the listener
        // happen whenever there is a player. The fields below are reset in every case.
        if (audioPlayer != null) {
            val mediaPlayer = audioPlayer.player
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying) mediaPlayer.stop()
                mediaPlayer.release()
                audioPlayer.player = null
            }
            audioPlayer.callback = null
        }
        playbackController.state = 5
        playbackController.pendingId = null
        state = 0
        // onFinished is cleared without being invoked.
        onFinished = null
    }
}
