package sdk

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.calls
import co.lorbemex.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import start.AppRunner

/**
 * A long wait (M5): a queued call that no agent has taken by the menu's announcement interval is offered the menu's
 * deflections (CallPresenter's DeflectionTimerTask, CallDeflectionDialogFragment); picking email ends the call there.
 */
@RunWith(AppRunner::class)
// A sandbox of its own, as SupportInCallTest's: the SDK keeps its company, menus and session in statics.
@Config(instrumentedPackages = ["sdk.deflection"])
class SupportDeflectionTest {

    @Test
    fun aLongWaitingCallIsDeflectedToEmail() = signedInToBackend { app, backend ->
        // The menu offers its deflections after one second of waiting.
        synchronized(backend.service) {
            backend.service.menus(backend.service.support.getAsJsonArray("menus")).first { it["id"].asInt == 11 }
                .getAsJsonObject("channels").getAsJsonObject("voice_call").addProperty("announcement_interval", 1)
        }
        val service = startCallFromMenu(app).get()
        val callId = service.callManager!!.ongoingCall!!.id
        val call = { synchronized(backend.service) { backend.service.calls.getAsJsonObject(callId.toString()).deepCopy() } }

        val screen = openCallScreen(app, service)
        val deflections = { (screen.supportFragmentManager.findFragmentByTag("CallDeflectionDialogFragment") as DialogFragment?)?.dialog }
        idleUntil { deflections()?.findViewById<View>(R.id.channel_email)?.visibility == View.VISIBLE }
        val dialog = deflections()!!
        assertEquals("Keep waiting", dialog.findViewById<View>(R.id.stay_on_hold).findViewById<TextView>(R.id.channel_name).text.toString())
        // "Parking sessions" takes email and call-backs, not voicemail or a phone line.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.channel_scheduled_call).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.channel_voicemail).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.channel_phone).visibility)

        dialog.findViewById<View>(R.id.channel_email).performClick()
        idleUntil { call()["status"].asString != "queued" }
        assertEquals("deflection to EMAIL", call()["fail_details"]?.asString)
    }
}
