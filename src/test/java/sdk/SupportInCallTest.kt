package sdk

import android.app.Notification
import android.app.NotificationManager
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.Chronometer
import androidx.core.os.bundleOf
import backend.calls
import co.lorbemex.android.Broadcasts
import co.lorbemex.android.CallStatus
import co.lorbemex.android.R
import co.lorbemex.android.SaveSelectedMenu
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.UseCase
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.incall.InCallFragment
import co.lorbemex.android.service.UjetCallService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import start.AppLauncher
import start.AppRunner

/**
 * A voice call: picking a menu's call channel on the menu screen closes support and starts
 * UjetCallService, which creates the call against the services' stand-in and opens the call screen
 * (UjetActivity with InCallFragment, bound to the service); its mute button mutes the call and its
 * hang-up button ends the call there.
 */
@RunWith(AppRunner::class)
// A sandbox of its own (its own config), as SupportMenusTest's: the SDK keeps its company, menus and session in statics.
@Config(instrumentedPackages = ["sdk.incall"])
class SupportInCallTest {

    @Test
    fun theCallChannelOpensTheCallScreenWhoseButtonsReachTheCall() = signedInToBackend { app, backend ->
        // The end user picks the call channel of "Parking sessions".
        val service = startCallFromMenu(app).get()
        val callId = service.callManager!!.ongoingCall!!.id
        val call = { synchronized(backend.service) { backend.service.calls.getAsJsonObject(callId.toString()) } }
        assertEquals("queued", call()["status"].asString)

        val screen = openCallScreen(app, service)
        val inCall = screen.supportFragmentManager.findFragmentByTag("InCallFragment") as InCallFragment
        idleUntil { inCall.callService === service }
        assertTrue(service.callListener === inCall.presenter)

        // Each of the call's buttons says what it does, in the SDK's words; the queued call shows its wait and the hang-up.
        assertTrue(AppLauncher.visibleTexts(screen).containsAll(listOf("Mute", "Speaker", "Hide")))
        assertTrue(AppLauncher.visibleTexts(screen).none { it.startsWith("Ujet") })
        assertTrue(AppLauncher.visibleTexts(screen).any { it.startsWith("Estimated wait time") })
        assertTrue(screen.findViewById<View>(R.id.ujet_cancel_call_button).isShown)
        screen.findViewById<View>(R.id.ujet_mute_button).performClick()
        assertTrue(service.callState.muted)
        screen.findViewById<View>(R.id.ujet_cancel_call_button).performClick()
        // The hang-up of a queued call abandons it.
        idleUntil { call()["status"].asString != "queued" }
        assertEquals("failed", call()["status"].asString)
        assertEquals("abandoned", call()["fail_reason"].asString)
    }

    /** The speaker turned on for the call is off again once the call's service ends, for the device's other sounds. */
    @Test
    fun theSpeakerTurnedOnForTheCallIsOffOnceTheCallEnds() = signedInToBackend { app, _ ->
        val controller = startCallFromMenu(app)
        val screen = openCallScreen(app, controller.get())
        idleUntil { (screen.supportFragmentManager.findFragmentByTag("InCallFragment") as InCallFragment).callService != null }
        val audio = app.getSystemService(AudioManager::class.java)
        screen.findViewById<View>(R.id.ujet_speaker_button).performClick()
        assertTrue(audio.isSpeakerphoneOn)
        screen.findViewById<View>(R.id.ujet_cancel_call_button).performClick()
        controller.destroy()
        assertFalse(audio.isSpeakerphoneOn)
    }

    /**
     * The call screen bound before the call exists, as on a device where the call is still being created, shows each state
     * as it comes: the queued call's wait and hang-up, then, once an agent connects, the call's time from the connection.
     */
    @Test
    fun theScreenBoundBeforeTheCallShowsEachStateAsItComes() = signedInToBackend { app, backend ->
        pickCallChannel(app, toMenus(openSupportFromMore(app)))
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        // The services answer the call's creation only once the screen is bound (the stand-in answers under its lock).
        val (service, screen) = synchronized(backend.service) {
            val service = Robolectric.buildService(UjetCallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
            service to openCallScreen(app, service).also { assertNull(service.callManager!!.ongoingCall) }
        }
        idleUntil { service.callManager!!.ongoingCall != null }
        val callId = service.callManager!!.ongoingCall!!.id
        val timer = screen.findViewById<Chronometer>(R.id.ujet_chronometer)
        assertTrue(AppLauncher.visibleTexts(screen).any { it.startsWith("Estimated wait time") })
        assertTrue(screen.findViewById<View>(R.id.ujet_cancel_call_button).isShown)
        assertEquals(View.INVISIBLE, timer.visibility)

        // An agent answers: the call's time counts from its connection.
        synchronized(backend.service) { backend.service.calls.getAsJsonObject("$callId").addProperty("status", "connected") }
        Broadcasts.sendCallPush(app, bundleOf("noti_type" to "call_connected", "call_id" to "$callId"))
        idleUntil { timer.isShown }
        assertEquals(CallStatus.Connected, service.callManager!!.ongoingCall!!.status)
        assertTrue(service.inCallState.timestamp > 0)
        assertEquals(service.inCallState.timestamp, timer.base)
        assertTrue(AppLauncher.visibleTexts(screen).none { it.startsWith("Estimated wait time") })
        screen.findViewById<View>(R.id.ujet_cancel_call_button).performClick()
        idleUntil { synchronized(backend.service) { backend.service.calls.getAsJsonObject("$callId")["status"].asString } == "finished" }
        assertEquals("finished", synchronized(backend.service) { backend.service.calls.getAsJsonObject("$callId")["status"].asString })
    }

    /** A new call first plays the company's connecting message; the call's notification follows the call once it has played. */
    @Test
    fun theCallIsFollowedOnceItsConnectingMessageHasPlayed() = signedInToBackend { app, backend ->
        synchronized(backend.service) {
            backend.service.support.getAsJsonObject("audible_messages").getAsJsonObject("en").getAsJsonObject("call.connecting")
                .addProperty("audio_url", backend.url() + "prompts/connecting.mp3")
        }
        // Its audio was downloaded before; it lasts two seconds.
        val audio = File(app.cacheDir, "connecting.mp3").apply { writeBytes(ByteArray(64)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.absolutePath), ShadowMediaPlayer.MediaInfo(2000, 0))
        // The prompts come from the services, not from an earlier test's cache.
        val prompts = ServiceLocator.getCallManager(app).apply { forceRefresh = true }

        UjetCallService.start(app, 11, null, false)
        val service = Robolectric.buildService(UjetCallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        val player = { service.audibleMessages!!.playbackController.taskHandler.player }
        idleUntil { player()?.isPlaying == true }
        assertEquals(DataSource.toDataSource(audio.absolutePath), shadowOf(player()).dataSource)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertNull(notifications.getNotification(100011))
        // Once it has played, the call is followed at once (the call's poll comes only seconds later).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(app.getString(R.string.ujet_incall_connecting),
            notifications.getNotification(100011).extras.getString(Notification.EXTRA_TEXT))
        java.lang.ref.Reference.reachabilityFence(prompts)
    }

    /**
     * A call made while the services still hold a queued call of the end user's that the app lost (it was closed during
     * the call) first gives that call up as canceled, then is made.
     */
    @Test
    fun aCallMadeOverALostQueuedCallCancelsThatCall() = signedInToBackend { app, backend ->
        val first = startCallFromMenu(app)
        val lostId = first.get().callManager!!.ongoingCall!!.id + 100
        val lost = synchronized(backend.service) {
            backend.service.calls.getAsJsonObject("${lostId - 100}").deepCopy().apply { addProperty("id", lostId) }
        }
        first.destroy()
        fun call(id: Int) = synchronized(backend.service) { backend.service.calls.getAsJsonObject("$id").deepCopy() }
        idleUntil { call(lostId - 100)["status"].asString == "failed" }
        synchronized(backend.service) { backend.service.calls.add("$lostId", lost) }

        val next = startCallFromMenu(app).get().callManager!!.ongoingCall!!
        assertEquals("failed" to "canceled", call(lostId)["status"].asString to call(lostId).get("fail_reason")?.asString)
        assertEquals("queued", call(next.id)["status"].asString)
    }

    /** A call started with no menu (the loading screen's "no saved menu") takes the end user's selected menu. */
    @Test
    fun aCallStartedWithoutAMenuTakesTheSelectedMenu() = signedInToBackend { app, _ ->
        var saved = false
        ServiceLocator.getUseCaseHandler().execute(SaveSelectedMenu(app), SaveSelectedMenu.RequestValues(11, ServiceLocator.getUjetContext(app).menuKey),
            object : UseCase.UseCaseCallback<SaveSelectedMenu.ResponseData> {
                override fun onSuccess(response: SaveSelectedMenu.ResponseData) { saved = true }
                override fun onError() {}
            })
        idleUntil { saved }
        UjetCallService.start(app, Int.MIN_VALUE, null, false)
        val service = Robolectric.buildService(UjetCallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        idleUntil { service.menuId == 11 }
        assertEquals(11, service.menuId)
    }
}
