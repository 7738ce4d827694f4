package sdk

import android.app.Application
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.LocalBackend
import backend.calls
import co.lorbemex.android.R
import co.lorbemex.android.app.call.incall.InCallFragment
import co.lorbemex.android.service.UjetCallService
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppRunner

/**
 * A long wait: a queued call that no agent has taken by the menu's announcement interval is offered the menu's
 * deflections (CallPresenter's DeflectionTimerTask, CallDeflectionDialogFragment); picking email ends the call there, and
 * picking voicemail has a voicemail left on the call's menu.
 */
@RunWith(AppRunner::class)
// A sandbox of its own, as SupportInCallTest's: the SDK keeps its company, menus and session in statics.
@Config(instrumentedPackages = ["sdk.deflection"])
class SupportDeflectionTest {

    /**
     * The end user calls on "Parking sessions", whose menu offers its deflections after one second of waiting (voicemail
     * too where asked): the call's service and the deflection dialog, once shown.
     */
    private fun longWait(app: Application, backend: LocalBackend, voicemail: Boolean = false): Pair<UjetCallService, Dialog> {
        synchronized(backend.service) {
            val channels = backend.service.menus(backend.service.support.getAsJsonArray("menus")).first { it["id"].asInt == 11 }.getAsJsonObject("channels")
            channels.getAsJsonObject("voice_call").addProperty("announcement_interval", 1)
            if (voicemail) channels.add("voicemail", JsonObject().apply { addProperty("enabled", true) })
        }
        val service = startCallFromMenu(app).get()
        val screen = openCallScreen(app, service)
        val deflections = { (screen.supportFragmentManager.findFragmentByTag("CallDeflectionDialogFragment") as DialogFragment?)?.dialog }
        idleUntil { deflections()?.findViewById<View>(R.id.channel_email)?.visibility == View.VISIBLE }
        return service to deflections()!!
    }

    @Test
    fun aLongWaitingCallIsDeflectedToEmail() = signedInToBackend { app, backend ->
        val (service, dialog) = longWait(app, backend)
        val callId = service.callManager!!.ongoingCall!!.id
        assertEquals("Keep waiting", dialog.findViewById<View>(R.id.stay_on_hold).findViewById<TextView>(R.id.channel_name).text.toString())
        val call = { synchronized(backend.service) { backend.service.calls.getAsJsonObject(callId.toString()).deepCopy() } }
        // "Parking sessions" takes email and call-backs, not voicemail or a phone line.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.channel_scheduled_call).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.channel_voicemail).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.channel_phone).visibility)

        dialog.findViewById<View>(R.id.channel_email).performClick()
        idleUntil { call()["status"].asString != "queued" }
        assertEquals("deflection to EMAIL", call()["fail_details"]?.asString)
    }

    /**
     * "Leave a voicemail" makes a voicemail call on the call's topic, shown with no survey of the call given up; hanging it
     * up reports the voicemail left.
     */
    @Test
    fun aLongWaitingCallIsDeflectedToVoicemail() = signedInToBackend { app, backend ->
        val dialog = longWait(app, backend, voicemail = true).second
        shadowOf(app).clearNextStartedActivities()
        shadowOf(app).clearStartedServices()
        dialog.findViewById<View>(R.id.channel_voicemail).performClick()
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        val voicemail = Robolectric.buildService(UjetCallService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 2).get()
        idleUntil { voicemail.callManager?.ongoingCall != null }
        val id = voicemail.callManager!!.ongoingCall!!.id
        val call = synchronized(backend.service) { backend.service.calls.getAsJsonObject("$id") }
        assertEquals("voicemail", call["status"].asString)
        assertEquals(11, call.getAsJsonObject("selected_menu")["id"].asInt)

        val screen = openCallScreen(app, voicemail)
        idleUntil { (screen.supportFragmentManager.findFragmentByTag("InCallFragment") as InCallFragment).callService === voicemail }
        // Nothing opens over it, such as the survey of the call given up.
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(screen.findViewById<View>(R.id.ujet_cancel_call_button).isShown)
        screen.findViewById<View>(R.id.ujet_cancel_call_button).performClick()
        val events = { synchronized(backend.service) { backend.service.support.getAsJsonArray("client_events")?.map { it.asJsonObject }.orEmpty() } }
        idleUntil { events().any { it["name"].asString == "voicemail_left" } }
        assertEquals(id, events().single { it["name"].asString == "voicemail_left" }.getAsJsonObject("payload")["call_id"].asInt)
    }
}
