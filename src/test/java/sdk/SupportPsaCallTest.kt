package sdk

import android.content.DialogInterface
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import co.lorbemex.android.clean.presentation.psa.PsaFragment
import co.lorbemex.android.service.UjetCallService
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.AppRunner

/**
 * Pre-session smart actions before a call: a menu that records on request has PsaPresenter (RecordAskCallback)
 * ask the end user's consent on the PSA screen; the answer is stored for the call, which then starts.
 */
@RunWith(AppRunner::class)
// A sandbox of its own: the SDK keeps its company, menus and session in statics.
@Config(instrumentedPackages = ["sdk.psacall"])
class SupportPsaCallTest {

    @Test
    fun aCallWhoseMenuRecordsOnRequestAsksForConsentOnThePsaScreen() = signedInToBackend { app, backend ->
        synchronized(backend.service) {
            val menu = backend.service.menus(backend.service.support.getAsJsonArray("menus")).first { it["id"].asInt == 11 }
            menu.addProperty("recording_option", "record_ask_user")
            menu.add("smart_actions", JsonParser.parseString("""{"pre_session_smart_action":{"verify":{"enabled":true}}}"""))
            menu.getAsJsonObject("channels").getAsJsonObject("voice_call").addProperty("pre_session_smart_action", true)
        }
        val support = pickCallChannel(app)
        fun psa() = support.supportFragmentManager.findFragmentByTag("PSA Fragment") as PsaFragment?
        idleUntil { psa()?.isResumed == true }
        // The menu's recording setting is read while the screen opens; next asks before the call starts.
        val next = (psa()!!.view as ViewGroup).getChildAt(3)
        val read = System.currentTimeMillis() + 1000
        idleUntil { System.currentTimeMillis() > read }
        next.performClick()
        idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals(null, shadowOf(app).peekNextStartedService())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        assertEquals("recording_permission_granted", app.getSharedPreferences("co.lorbemex.android.preferences.app.internal_data", 0)
            .getString("recording_permission_status", null))
        val started = shadowOf(app).nextStartedService
        assertEquals(UjetCallService::class.java.name, started.component!!.className)
    }
}
