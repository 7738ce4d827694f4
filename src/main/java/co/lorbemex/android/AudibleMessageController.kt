package co.lorbemex.android

import android.content.Context
import android.util.SparseBooleanArray

class AudibleMessageController(context: Context,
                               useCaseHandler: UseCaseExecutor,
                               getAudibleMessages: ChatPresenter2) {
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

    fun stopPlayback() {
        val audioPlayer = playbackController.audioPlayer
        // Stopping, releasing and clearing the listener happen only while the player is playing.
        // The fields below are reset in every case.
        if (audioPlayer != null && audioPlayer.mediaPlayer?.isPlaying == true) {
            val mediaPlayer = audioPlayer.mediaPlayer
            if (mediaPlayer != null) {
                mediaPlayer.stop()
                mediaPlayer.release()
                audioPlayer.mediaPlayer = null
            }
            audioPlayer.listener = null
        }
        playbackController.playbackState = 5
        playbackController.currentMessage = null
        state = 0
        // onFinished is cleared without being invoked.
        onFinished = null
    }
}
