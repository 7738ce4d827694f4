package sdk

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.view.View
import androidx.fragment.app.DialogFragment
import backend.calls
import co.lorbemex.android.R
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.clean.presentation.menu.MenuFragment
import co.lorbemex.android.service.UjetCallService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        val support = openSupportMenu(app)
        idleUntil { support.supportFragmentManager.findFragmentByTag("MenuFragment0")?.isResumed == true }
        (support.supportFragmentManager.findFragmentByTag("MenuFragment0") as MenuFragment).startMenuAction(11, null)
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        val start = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(UjetCallService::class.java, start).create().startCommand(0, 1).get()
        idleUntil { service.callManager?.ongoingCall != null }
        val callId = service.callManager!!.ongoingCall!!.id
        val call = { synchronized(backend.service) { backend.service.calls.getAsJsonObject(callId.toString()).deepCopy() } }

        val component = ComponentName(app, UjetCallService::class.java)
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setServices(listOf(ActivityManager.RunningServiceInfo().apply { this.service = component }))
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(start))
        val screen = Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val deflections = { (screen.supportFragmentManager.findFragmentByTag("CallDeflectionDialogFragment") as DialogFragment?)?.dialog }
        idleUntil { deflections()?.findViewById<View>(R.id.channel_email)?.visibility == View.VISIBLE }
        val dialog = deflections()!!
        // "Parking sessions" takes email and call-backs, not voicemail or a phone line.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.channel_scheduled_call).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.channel_voicemail).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.channel_phone).visibility)

        dialog.findViewById<View>(R.id.channel_email).performClick()
        idleUntil { call()["status"].asString != "queued" }
        assertEquals("deflection to EMAIL", call()["fail_details"]?.asString)
    }
}
