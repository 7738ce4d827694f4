package sdk

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.view.View
import backend.calls
import co.lorbemex.android.R
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.call.incall.InCallFragment
import co.lorbemex.android.clean.presentation.menu.MenuFragment
import co.lorbemex.android.service.UjetCallService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppRunner

/**
 * A voice call (M4): picking a menu's call channel on the menu screen closes support and starts
 * UjetCallService, which creates the call against the services' stand-in and opens the call screen
 * (UjetActivity with InCallFragment, bound to the service); its mute button mutes the call and its
 * hang-up button ends the call there; hanging up a voicemail call reports the voicemail left.
 */
@RunWith(AppRunner::class)
// A sandbox of its own (its own config), as SupportMenusTest's: the SDK keeps its company, menus and session in statics.
@Config(instrumentedPackages = ["sdk.incall"])
class SupportInCallTest {

    @Test
    fun theCallChannelOpensTheCallScreenWhoseButtonsReachTheCall() = signedInToBackend { app, backend ->
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        val support = openSupportMenu(app)
        idleUntil { support.supportFragmentManager.findFragmentByTag("MenuFragment0")?.isResumed == true }
        // The end user picks the call channel of "Parking sessions".
        (support.supportFragmentManager.findFragmentByTag("MenuFragment0") as MenuFragment).startMenuAction(11, null)
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        assertTrue(support.isFinishing)
        val start = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(UjetCallService::class.java, start).create().startCommand(0, 1).get()
        idleUntil { service.callManager?.ongoingCall != null }
        val callId = service.callManager!!.ongoingCall!!.id
        val call = { synchronized(backend.service) { backend.service.calls.getAsJsonObject(callId.toString()) } }
        assertEquals("queued", call()["status"].asString)

        // The system's side of a running, bindable service.
        val component = ComponentName(app, UjetCallService::class.java)
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setServices(listOf(ActivityManager.RunningServiceInfo().apply { this.service = component }))
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(start))
        val screen = Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val inCall = screen.supportFragmentManager.findFragmentByTag("InCallFragment") as InCallFragment
        idleUntil { inCall.callService === service }
        assertTrue(service.callListener === inCall.presenter)

        screen.findViewById<View>(R.id.ujet_mute_button).performClick()
        assertTrue(service.callState.muted)
        screen.findViewById<View>(R.id.ujet_cancel_call_button).performClick()
        // The hang-up of a queued call abandons it.
        idleUntil { call()["status"].asString != "queued" }
        assertEquals("failed", call()["status"].asString)
        assertEquals("abandoned", call()["fail_reason"].asString)

        // Later the end user leaves a voicemail for the topic: hanging that call up reports the voicemail left.
        shadowOf(app).clearNextStartedActivities()
        shadowOf(app).clearStartedServices()
        UjetCallService.startForVoicemail(app, 11, "over_capacity", false)
        val voicemailStart = shadowOf(app).nextStartedService
        val voicemail = Robolectric.buildService(UjetCallService::class.java, voicemailStart).create().startCommand(0, 2).get()
        idleUntil { voicemail.callManager?.ongoingCall != null }
        val voicemailId = voicemail.callManager!!.ongoingCall!!.id
        shadowOf(app).setComponentNameAndServiceForBindService(component, voicemail.onBind(voicemailStart))
        val voicemailScreen = Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idleUntil { (voicemailScreen.supportFragmentManager.findFragmentByTag("InCallFragment") as InCallFragment).callService === voicemail }
        voicemailScreen.findViewById<View>(R.id.ujet_cancel_call_button).performClick()
        val events = { synchronized(backend.service) { backend.service.support.getAsJsonArray("client_events")?.map { it.asJsonObject }.orEmpty() } }
        idleUntil { events().any { it["name"].asString == "voicemail_left" } }
        val left = events().single { it["name"].asString == "voicemail_left" }.getAsJsonObject("payload")
        assertEquals(voicemailId, left["call_id"].asInt)
    }
}
