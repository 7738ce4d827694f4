/*
 * Fetches three audio URLs for a chat, downloads each into the app cache, and plays them in a
 * fixed order. loadAndDownload runs from the constructor and starts the three downloads, and each
 * download callback receives this instance. The per-audio step fields then drive the advance
 * methods. The chain is advanceFirstStep, then advanceSecondStep when autoAdvance is set, then
 * finish, which plays pendingId or the third audio and then notifies the listener. The first two
 * advance methods and processPendingId check state and do nothing unless the stage before them has
 * set it; advanceThirdStep has no such check.
 */
package co.lorbemex.android

import android.content.Context
import android.webkit.URLUtil

import co.lorbemex.android.common.TaskCallback

import java.io.File

/**
 * Loads the audible message urls, downloads those audio files into the cache directory
 * and plays them in order.
 */
class AttachmentDownloader(
    context: Context,
    private val useCaseHandler: UseCaseExecutor,
    private val audibleMessages: GetAudibleMessages
) {
    /**
     * Listener for the completion event.
     */
    interface CompletionListener {
        fun onCompleted()
    }

    /**
     * STATE_* values go into state, and STEP_* values are compared with the step fields. The
     * numbers overlap: STEP_PLAYED equals STATE_PLAY_FIRST (3), and STEP_FAILED equals STATE_ERROR
     * (4), so writing STATE_ERROR into a step field reads as STEP_FAILED.
     */
    companion object {
        private const val STATE_INIT = 1
        private const val STATE_DOWNLOADING = 2
        private const val STATE_PLAY_FIRST = 3
        private const val STATE_ERROR = 4
        private const val STATE_PLAY_THIRD = 5

        private const val STEP_PLAYED = 3
        private const val STEP_FAILED = 4
    }

    /**
     * Plays every audio in the chain; only the third audio is played with the boolean flag set to
     * true.
     */
    val taskHandler = AudioPlayer()
    val appContext: Context = context.applicationContext
    var firstUrl: String? = null
    var secondUrl: String? = null
    var thirdUrl: String? = null
    /**
     * Per-audio progress. loadAndDownload sets each to STATE_INIT, then STATE_DOWNLOADING, or to
     * STATE_ERROR on failure, and the advance methods act only on STEP_PLAYED or STEP_FAILED,
     * ignoring any other value.
     */
    var firstStep = 0
    var secondStep = 0
    var thirdStep = 0
    /**
     * Ids passed to taskHandler.play for each stage; this class only reads them.
     */
    var firstId: String? = null
    var secondId: String? = null
    var thirdId: String? = null
    /**
     * When non-null at finish, this id is played before the third audio is tried.
     */
    var pendingId: String? = null
    /**
     * When false, the chain stops after the first audio and goes straight to finish, skipping the
     * second.
     */
    var autoAdvance = false
    var state = STATE_INIT
    var listener: CompletionListener? = null

    /**
     * Construction starts the request at once; listener and autoAdvance are read only later, when
     * the callbacks reach them.
     */
    init {
        loadAndDownload()
    }

    fun advanceFirstStep() {
        if (state == STATE_DOWNLOADING) {
            if (firstStep == STEP_PLAYED) {
                // Successful and failed playback are handled the same way: both move to
                // STATE_PLAY_FIRST and continue.
                taskHandler.play(
                    firstId, false,
                    object : TaskCallback<Void> {
                        override fun onTaskSuccess(value: Void?) {
                            state = STATE_PLAY_FIRST

                            if (autoAdvance) {
                                advanceSecondStep()
                            } else {
                                finish()
                            }
                        }

                        override fun onTaskFailure() {
                            state = STATE_PLAY_FIRST

                            if (autoAdvance) {
                                advanceSecondStep()
                            } else {
                                finish()
                            }
                        }
                    }
                )
            } else if (firstStep == STEP_FAILED) {
                // A failed download skips playback but still advances, so one missing file does
                // not stop the chain.
                state = STATE_PLAY_FIRST
                if (autoAdvance) {
                    advanceSecondStep()
                } else {
                    finish()
                }
            }
        }
    }

    fun advanceSecondStep() {
        // Continues only from STATE_PLAY_FIRST; either outcome of the second audio ends in finish.
        if (state == STATE_PLAY_FIRST) {
            if (secondStep == STEP_PLAYED) {
                taskHandler.play(
                    secondId,
                    false,
                    object : TaskCallback<Void> {
                        override fun onTaskSuccess(value: Void?) {
                            finish()
                        }

                        override fun onTaskFailure() {
                            finish()
                        }
                    }
                )
            } else if (secondStep == STEP_FAILED) {
                finish()
            }
        }
    }

    fun advanceThirdStep() {
        // Not gated by state; success, playback failure and a failed download all end in
        // STATE_PLAY_THIRD.
        if (thirdStep == STEP_PLAYED) {
            taskHandler.play(
                thirdId,
                true,
                object : TaskCallback<Void> {
                    override fun onTaskSuccess(value: Void?) {
                        // Audio played completed
                        state = STATE_PLAY_THIRD
                    }

                    override fun onTaskFailure() {
                        // Audio played error
                        state = STATE_PLAY_THIRD
                    }
                }
            )
        } else if (thirdStep == STEP_FAILED) {
            state = STATE_PLAY_THIRD
        }
    }

    fun processPendingId() {
        // finish sets STATE_ERROR just before calling this, so the check passes on that path.
        if (state == STATE_ERROR) {
            if (pendingId != null) {
                // The pending id is tried first, and the third audio plays only if this playback
                // fails.
                taskHandler.play(
                    pendingId, false,
                    object : TaskCallback<Void> {
                        override fun onTaskSuccess(value: Void?) {
                            // Audio played completed
                            state = STATE_PLAY_THIRD
                        }

                        override fun onTaskFailure() {
                            advanceThirdStep()
                        }
                    }
                )
            } else {
                advanceThirdStep()
            }
        }
    }

    fun loadAndDownload() {
        // STATE_INIT (1) matches neither STEP_PLAYED nor STEP_FAILED, so an advance call made
        // before the request returns does nothing for that step.
        firstStep = STATE_INIT
        secondStep = STATE_INIT
        thirdStep = STATE_INIT

        useCaseHandler.execute(audibleMessages, GetAudibleMessages.ChatParams(false), object : UseCase.UseCaseCallback<GetAudibleMessages.ChatResult> {
            override fun onSuccess(response: GetAudibleMessages.ChatResult) {
                val chat = response.chat
                firstUrl = chat.connecting.audioUrl
                secondUrl = chat.recording.audioUrl

                // Get Hold Audio url
                val waiting = chat.waiting
                // The waiting audio is preferred; the holding audio is used when waiting is null
                // or has no audioUrl.
                thirdUrl = waiting?.audioUrl ?: chat.holding.audioUrl

                // Set up first step for loading and download content
                firstStep = STATE_DOWNLOADING
                // Each file is named from its URL by URLUtil.guessFileName and stored directly in
                // the cache directory.
                val firstName = URLUtil.guessFileName(firstUrl, null, null)
                val firstDes = File(appContext.applicationContext
                        .cacheDir.absolutePath, firstName)
                // The three downloads start together, and each uses its own callback type holding
                // this instance.
                FileDownloader.downloadFile(firstUrl, firstDes.absolutePath,
                        10000, FileDownloadCallback(this@AttachmentDownloader))
                secondStep = STATE_DOWNLOADING
                val secondName = URLUtil.guessFileName(secondUrl, null, null)
                val secondDes = File(appContext.applicationContext
                        .cacheDir.absolutePath, secondName)
                FileDownloader.downloadFile(secondUrl, secondDes.absolutePath,
                        10000, FileNameCallback(this@AttachmentDownloader))
                thirdStep = STATE_DOWNLOADING
                val thirdName = URLUtil.guessFileName(thirdUrl, null, null)
                val thirdDes = File(appContext.applicationContext
                        .cacheDir.absolutePath, thirdName)
                FileDownloader.downloadFile(thirdUrl, thirdDes.absolutePath, 300000,
                        DownloadFileCallback(this@AttachmentDownloader))
            }

            override fun onError() {
                // Mark all downloads as failed
                firstStep = STATE_ERROR
                secondStep = STATE_ERROR
                thirdStep = STATE_ERROR
                advanceFirstStep()
            }
        })
    }

    fun finish() {
        // Last steps
        state = STATE_ERROR
        processPendingId()

        // Called once processPendingId returns, whether or not it started a playback.
        listener?.onCompleted()
    }
}
