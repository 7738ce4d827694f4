package sdk

import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.SmartActionsFactory
import co.lorbemex.android.TextAttachment
import co.lorbemex.android.clean.presentation.psa.PsaFragment
import co.lorbemex.android.service.UjetChatService
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppRunner

/**
 * Pre-session smart actions: a chat topic whose menu asks for a text first opens the PSA screen (PsaPresenter)
 * under the menu's prompt; the text given there is recorded as the text action, and next starts the chat.
 */
@RunWith(AppRunner::class)
// A sandbox of its own: the SDK keeps its company, menus and session in statics.
@Config(instrumentedPackages = ["sdk.psa"])
class SupportPsaTest {

    @Test
    fun aChatTopicAsksForItsPreSessionTextFirst() = signedInToBackend { app, backend ->
        synchronized(backend.service) {
            val menu = backend.service.menus(backend.service.support.getAsJsonArray("menus")).first { it["id"].asInt == 111 }
            menu.add("smart_actions", JsonParser.parseString("""{"pre_session_smart_action":{"text":{"enabled":true,"title":"Your plate"}}}"""))
            menu.getAsJsonObject("channels").getAsJsonObject("chat").addProperty("pre_session_smart_action", true)
            backend.service.support.getAsJsonObject("audible_messages").getAsJsonObject("en")
                .add("pre_session_smart_action.header.title", JsonParser.parseString("""{"type":"text","text":"Before we start"}"""))
        }
        val support = openSupportMenu(app)
        // "Extend or stop a session": its chat asks for the text before it starts.
        pickChatTopic(support)
        fun psa() = support.supportFragmentManager.findFragmentByTag("PSA Fragment") as PsaFragment?
        idleUntil { (psa()?.view as ViewGroup?)?.getChildAt(0)?.let { (it as TextView).text == "Before we start" } == true }
        val screen = psa()!!.view as ViewGroup
        assertEquals("Before we start", (screen.getChildAt(0) as TextView).text.toString())
        val action = (screen.getChildAt(2) as ViewGroup).getChildAt(0) as TextView
        assertEquals("Your plate", action.text)
        assertTrue(action.isEnabled)

        action.performClick()
        idleUntil { support.supportFragmentManager.findFragmentByTag("TextRequestDialogFragment") != null }
        val dialog = (support.supportFragmentManager.findFragmentByTag("TextRequestDialogFragment") as DialogFragment).dialog!!
        editTextIn(dialog.window!!.decorView)!!.setText("ABC 123")
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !action.isEnabled }
        val text = SmartActionsFactory.getFactory(TextAttachment::class.java)
        assertEquals("ABC 123", text.text)
        assertTrue(text.isCompleted())

        screen.getChildAt(3).performClick()
        val started = shadowOf(app).nextStartedService
        assertEquals(UjetChatService::class.java.name, started.component!!.className)
        assertEquals(111, started.getIntExtra("menu_id", 0))
        assertTrue(ServiceLocator.getLocalRepository(app).isOngoingPsa)
    }
}
