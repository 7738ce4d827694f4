package sdk

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.LocalBackend
import co.lorbemex.android.MediaFile
import co.lorbemex.android.ChatLocalIdGenerator
import co.lorbemex.android.ChatMessageAdapter
import co.lorbemex.android.ChatMessageStore
import co.lorbemex.android.ChatMessageMapper
import co.lorbemex.android.ChatRefresher
import co.lorbemex.android.ChatStarter
import co.lorbemex.android.EndUserMessage
import co.lorbemex.android.HumanAgentPhotoMessage
import co.lorbemex.android.JsonMapper
import co.lorbemex.android.Participant2
import co.lorbemex.android.ParticipantTracker
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SmartActionManager
import co.lorbemex.android.SmartActionType
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.VideoCaptureFragment
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.activity.UjetVideoCaptureActivity
import co.lorbemex.android.app.request.photo.selected.PhotoSelectedDialogFragment
import co.lorbemex.android.app.request.photo.source.PhotoSourceDialogFragment
import co.lorbemex.android.app.request.video.preview.VideoPreviewDialogFragment
import co.lorbemex.android.app.request.video.source.VideoSourceDialogFragment
import co.lorbemex.android.data.LocalRepository
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaRecorder
import start.AppRunner
import java.io.File
import java.time.Duration
import java.util.Date

/**
 * The chat's messages as the transport delivers them, mapped and shown in the chat list, and the
 * photos an end user sends for a smart action, uploaded to the services' stand-in.
 */
@RunWith(AppRunner::class)
class SupportMediaTest {

    @Test
    fun transportMessagesShowInTheChatListGroupedByAgent() {
        val app = RuntimeEnvironment.getApplication()
        val api = ServiceLocator.getApiManager(app)
        val repository = LocalRepository.getInstance(app, ServiceLocator.getConfiguration())
        // The mapper resolves agent names through this tracker, so "agent_7" must be registered
        // under that exact identity for rows to show "Avery".
        val agents = ParticipantTracker().apply { participantsByIdentity["agent_7"] = Participant2(7, "Avery", null) }
        val mapper = ChatMessageMapper(app, JsonMapper(), ServiceLocator.provideUploadRepository(app), ServiceLocator.getUjetContext(app),
            agents, ChatRefresher(api, ChatStarter(app, ServiceLocator.getUjetContext(app), api, ServiceLocator.getFeedbackUseCase(app),
                ServiceLocator.getUseCaseHandler(), repository)), ChatLocalIdGenerator())
        val now = Date()
        // Each payload is mapped with the same timestamp and "end_user_5" as the local user; the
        // result is asserted non-null with !!, and null entries are dropped.
        fun map(sid: String, identity: String, data: String) = mapper.createMessages(sid, data, identity, now, 0, "end_user_5")!!.filterNotNull()
        // The photo payload yields two messages, its title and the photo, so the list is indexed
        // as 0 end user, 1 agent text, 2 title, 3 photo, 4 the member-left notice.
        val messages = map("IM1", "end_user_5", """{"type":"text","content":"My meter shows the wrong zone","local_id":3}""") +
            map("IM2", "agent_7", """{"type":"text","content":"Let me check that"}""") +
            map("IM3", "agent_7", """{"type":"photo","title":"Your zone","image":{"url":"https://maps.example/zone.png","file_name":"zone.png"}}""") +
            map("IM4", "agent_7", """{"type":"noti","event":"memberLeft","memberName":"Avery","memberIdentity":"agent_7"}""")
        // A payload that is not a chat message maps to nothing.
        assertEquals(null, mapper.createMessages("IM5", """{"type":"sticker"}""", "agent_7", now, 0, "end_user_5"))
        assertTrue(messages[0] is EndUserMessage && messages[3] is HumanAgentPhotoMessage)

        val adapter = ChatMessageAdapter(app, ServiceLocator.getThemeAttributes(app))
        // The store is filled in mapping order, and refreshItems builds the adapter's rows from it
        // before count and getView are read.
        adapter.messages = ChatMessageStore().apply { messages.forEach { addMessage(it) } }
        adapter.refreshItems()
        val parent = FrameLayout(app)
        val rows = (0 until adapter.count).map { adapter.getView(it, null, parent) }
        // Returns null when the row lacks the view or hides it, so a hidden name and a missing
        // name assert alike.
        fun text(row: View, id: Int) = row.findViewById<TextView>(id)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()
        assertEquals("My meter shows the wrong zone", text(rows[0], R.id.message))
        assertEquals("Let me check that", text(rows[1], R.id.message))
        // The agent's name heads the agent's group only; the photo's title and the photo follow in it.
        assertEquals("Avery", text(rows[1], R.id.agent_name))
        // Rows 2 and 3 follow row 1 from the same agent, so their name views are hidden.
        assertEquals(null, text(rows[2], R.id.agent_name))
        assertEquals(null, text(rows[3], R.id.agent_name))
        assertTrue(rows[3].findViewById<View>(R.id.photo_image_view) != null)
        // The memberLeft notice is rendered as text built from its memberName.
        assertEquals("Avery left the chat", text(rows[4], R.id.message))
    }

    @Test
    fun photosAndVideosSentForASmartActionReachTheChat() {
        val app = signedInTo(backend)
        // Support opens as the app opens it.
        Ujet.start(UjetStartOptions.Builder().build())
        // Ujet.start only records the launch intent with the shadow application; the activity is
        // built and set up from that intent here.
        val activity = Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val service = startChatService(app)
        // The test requires the chat service's refresher to already hold a chat; the !! fails the
        // test otherwise.
        val chat = service.get().chatRefresher.chat!!
        val repository = LocalRepository.getInstance(app, ServiceLocator.getConfiguration())
        // The agent asked for a photo during the chat; the chat service's smart-action controller
        // hears the dialogs' broadcasts.
        repository.chat = chat
        // Smart action 41 is the id the uploaded media is expected to carry on the server.
        repository.setOngoingSmartAction(41, SmartActionType.PHOTO, true)
        val uploads = SmartActionManager.uploadRepository
        try {
            // The end user takes a photo in the photo dialog, which then shows it selected, and sends it.
            val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF2E7D32.toInt()) }
            // Runs one whole photo round: open the source dialog, take the photo, confirm the
            // selection, send; the callback gets the single Selected photo before sending, which
            // lets a round break its file first.
            fun takeAndSend(beforeSending: (MediaFile) -> Unit) {
                val source = PhotoSourceDialogFragment()
                source.show(activity.supportFragmentManager, "PhotoSourceDialogFragment")
                idleUntil { source.dialog != null }
                (source.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
                // The positive button started an activity for result; the camera's answer is
                // simulated as RESULT_OK with the bitmap in the "data" extra.
                shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("data", bitmap))
                // Looked up again on each call, because the selected dialog only exists after the
                // result is handled.
                val selected = { activity.supportFragmentManager.findFragmentByTag("PhotoSelectedDialogFragment")?.let { (it as PhotoSelectedDialogFragment).dialog } as AlertDialog? }
                idleUntil { selected() != null }
                assertEquals("1 photo selected", selected()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
                // single() also checks that no earlier photo is still in the Selected state.
                beforeSending(uploads.getItemsByStatusAndType(MediaFile.UploadStatus.Selected, MediaFile.FileType.Photo).single())
                selected()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }
            val chatOnServer = { synchronized(backend.service) { backend.service.chats[chat.id]!!.deepCopy() } }
            takeAndSend {}
            // The upload answers the agent's request, which then opens no more.
            idleUntil { repository.ongoingSmartAction == null }
            val media = chatOnServer().getAsJsonArray("media").single().asJsonObject
            assertEquals(41, media["smart_action_id"].asInt)
            assertEquals(MediaFile.UploadStatus.Uploaded, uploads.getItemByMediaId(media["id"].asInt)?.status)

            // Asked again, a photo whose file is gone when it is sent fails, and the agent's request is told so.
            repository.setOngoingSmartAction(43, SmartActionType.PHOTO, true)
            // Deleting the selected file before sending makes the upload fail for smart action 43.
            takeAndSend { File(it.filename!!).delete() }
            idleUntil { chatOnServer().has("smart_actions") }
            // Still one media entry: the failed photo added nothing, and the failure shows up only
            // under smart_actions, keyed by the id "43".
            assertEquals(1, chatOnServer().getAsJsonArray("media").size())
            assertEquals("failed", chatOnServer().getAsJsonObject("smart_actions").getAsJsonObject("43")["status"].asString)

            // The agent then asks for a video, which goes up on its own.
            repository.setOngoingSmartAction(42, SmartActionType.VIDEO, true)
            // 2048 bytes counting up and wrapping through toByte, so 200 becomes -56; the content
            // only needs to be non-empty.
            val video = File.createTempFile("video_", ".mp4", app.cacheDir).apply { writeBytes(ByteArray(2048) { it.toByte() }) }
            // The end user picks it in the video source dialog, which then shows it for sending.
            val source = VideoSourceDialogFragment()
            source.show(activity.supportFragmentManager, "VideoSourceDialogFragment")
            idleUntil { source.dialog != null }
            (source.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
            // It is copied off the main thread, under the dialog's progress bar, before it is selected.
            fun View.progressBars(): List<ProgressBar> = listOfNotNull(this as? ProgressBar) +
                ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).progressBars() } } ?: emptyList())
            // Checked right after the result arrives, with no idling, so the copy is still running
            // and its single progress bar is visible.
            assertEquals(View.VISIBLE, source.requireDialog().window!!.decorView.progressBars().single().visibility)
            val preview = { activity.supportFragmentManager.findFragmentByTag("VideoPreviewDialogFragment") as VideoPreviewDialogFragment? }
            idleUntil { preview()?.dialog != null }
            // Once the preview dialog is up, the source dialog has been dismissed.
            assertEquals(null, source.dialog)
            (preview()!!.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idleUntil { repository.ongoingSmartAction == null }
            // Index 1, because the first round's photo is at index 0 and the failed round added no
            // entry.
            val videoOnServer = chatOnServer().getAsJsonArray("media")[1].asJsonObject
            assertEquals("videos", videoOnServer["type"].asString)
            assertEquals(42, videoOnServer["smart_action_id"].asInt)
            assertEquals(MediaFile.UploadStatus.Uploaded, uploads.getItemByMediaId(videoOnServer["id"].asInt)?.status)
            assertEquals(null, repository.ongoingSmartAction)
        } finally {
            // Destroys the chat service even when an assertion above fails.
            service.destroy()
        }
    }

    @Test
    fun aVideoRecordedOnTheCameraScreenIsSelectedAndARecorderErrorEndsTheScreen() {
        val app = signedInTo(backend)
        val activity = openSupport(app)
        // Granted before the camera screen is set up, since the screen is expected to open a
        // camera at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The agent asked for a video; the end user chooses to record one.
        val source = VideoSourceDialogFragment()
        source.show(activity.supportFragmentManager, "VideoSourceDialogFragment")
        idleUntil { source.dialog != null }
        (source.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        val open = shadowOf(activity).nextStartedActivityForResult
        // Builds a fresh camera screen from the same launch intent each time and starts recording,
        // so both halves of the test begin from a recording state.
        fun cameraScreen(): Pair<ActivityController<UjetVideoCaptureActivity>, VideoCaptureFragment> {
            val screen = Robolectric.buildActivity(UjetVideoCaptureActivity::class.java, open.intent).setup()
            val capture = screen.get().supportFragmentManager.fragments.single() as VideoCaptureFragment
            assertTrue(capture.camera != null)
            capture.videoButton.performClick()
            assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(capture.recorder).state)
            return screen to capture
        }
        val (screen, capture) = cameraScreen()
        // The clock shows the time recorded so far, ticking each second.
        screen.get().startTime -= 65_000
        // Advancing the looper's clock by one second lets the ticking task run once.
        shadowOf(screen.get().mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals("01:05", capture.durationView.text.toString())
        // Stopping returns the recording, which is selected for sending and previewed.
        capture.videoButton.performClick()
        assertTrue(screen.get().isFinishing)
        val result = shadowOf(screen.get())
        // The recorded file's path, later matched against the filename of a Selected video.
        val recorded = result.resultIntent.data!!.path!!
        // The capture screen's result is handed back to the support activity by hand, as the
        // system would on a device.
        shadowOf(activity).receiveResult(open.intent, result.resultCode, result.resultIntent)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("VideoPreviewDialogFragment") != null }
        assertTrue(SmartActionManager.uploadRepository.getItemsByStatusAndType(MediaFile.UploadStatus.Selected,
            MediaFile.FileType.Video).any { it.filename == recorded })

        // A recorder error ends the camera screen with the error; the recording that closing stops is
        // not returned.
        val (failed, failing) = cameraScreen()
        // Calls the shadow recorder's error listener directly with what 100 and extra 1, which the
        // expected message below repeats.
        shadowOf(failing.recorder).errorListener.onError(failing.recorder, 100, 1)
        // Closing the screen stops the recording; the result stays RESULT_CANCELED, with the error
        // in the "mcam_error" extra.
        failed.pause().stop().destroy()
        val error = shadowOf(failed.get())
        assertEquals(Activity.RESULT_CANCELED, error.resultCode)
        assertEquals("Occurred an unexpected error on MediaRecorder what: 100, extra: 1",
            (error.resultIntent.getSerializableExtra("mcam_error") as Exception).message)
    }

    companion object {
        /**
         * Started on first use and then shared by every test in the class.
         */
        private val backend by lazy { LocalBackend.start(0) }

        /**
         * Runs once after all the class's tests to stop the shared backend.
         */
        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
