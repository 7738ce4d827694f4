package sdk

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.os.bundleOf
import backend.LocalBackend
import co.lorbemex.android.AttachmentInfo
import co.lorbemex.android.Callback
import co.lorbemex.android.EmailFragment
import co.lorbemex.android.R
import co.lorbemex.android.SaveSelectedMenu
import co.lorbemex.android.SendEmailCallback
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.Ujet
import co.lorbemex.android.UjetStartOptions
import co.lorbemex.android.UseCase
import co.lorbemex.android.activity.UjetActivity
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.csat.rating.CsatRatingDialogFragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.libs.FancyButtons.FancyButton
import com.google.gson.JsonParser
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import start.AppLauncher
import start.AppRunner

/**
 * The support SDK's two ways of writing to support, against the services' stand-in: the email form,
 * and the CSAT rating of a finished chat or call.
 */
@RunWith(AppRunner::class)
class SupportEmailRatingTest {

    /**
     * Support opens as the app opens it, the end user picked a topic with email on the menu screen,
     * and the email form (as the loading screen shows it for the email channel) sends the message.
     */
    @Test
    fun anEmailIsSentThroughTheEmailForm() {
        val app = signedInTo(backend)
        val activity = openSupport(app)
        ServiceLocator.getUseCaseHandler().execute(SaveSelectedMenu(app), SaveSelectedMenu.RequestValues(12, null),
            object : UseCase.UseCaseCallback<SaveSelectedMenu.ResponseData> {
                override fun onSuccess(response: SaveSelectedMenu.ResponseData) {}
                override fun onError() {}
            })
        val email = EmailFragment().apply { arguments = bundleOf("customer_email" to "driver@example.com") }
        activity.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, email, "EmailFragment").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // The form's fields are labelled and ask for their content.
        assertTrue(AppLauncher.visibleTexts(activity).containsAll(listOf("Name", "Email", "Message")))
        assertEquals(listOf("Your name", "How can we help?"), listOf(R.id.name_edit_text, R.id.message_edit_text).map {
            email.requireView().findViewById<EditText>(it).apply { assertTrue(height >= 48 * resources.displayMetrics.density) }.hint.toString() })
        email.requireView().findViewById<EditText>(R.id.name_edit_text).setText("Dana Driver")
        email.requireView().findViewById<EditText>(R.id.message_edit_text).setText("My session was charged twice.")
        val send = email.requireView().findViewById<View>(R.id.send_button)
        idleUntil { send.isEnabled }
        send.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("EmailAlertDialogFragment") != null }

        val sent = backend.service.emails.single()
        assertEquals(listOf("driver@example.com", "Dana Driver", "My session was charged twice.", "12"),
            listOf("email", "name", "message", "menu_id").map { sent[it].asString })
        assertEquals(true, LocalRepository.getInstance(app, ServiceLocator.getConfiguration()).isEmailSent)
    }

    /** The message typed in the email form stays when the screen is made again, as on rotation. */
    @Test
    fun theTypedEmailMessageOutlivesTheScreen() {
        val app = signedInTo(backend)
        Ujet.start(UjetStartOptions.Builder().setSkipSplashEnabled(false).build())
        val screen = Robolectric.buildActivity(UjetActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val email = EmailFragment().apply { arguments = bundleOf("customer_email" to "driver@example.com") }
        screen.get().supportFragmentManager.beginTransaction().replace(R.id.fragment_container, email, "EmailFragment").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        email.requireView().findViewById<EditText>(R.id.message_edit_text).setText("My session was charged twice.")
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val again = screen.get().supportFragmentManager.findFragmentByTag("EmailFragment")!!
        assertEquals("My session was charged twice.", again.requireView().findViewById<EditText>(R.id.message_edit_text).text.toString())
    }

    /** The service refuses an email without an address, or for a topic that offers no email, and the SDK's callback reports it. */
    @Test
    fun anEmailWithoutAnAddressOrForATopicWithoutEmailIsRefused() {
        val app = signedInTo(backend)
        fun send(vararg fields: Pair<String, String>): Boolean? {
            var sent: Boolean? = null
            ServiceLocator.getApiManager(app).sendEmail(hashMapOf(*fields), emptyArray(), null, SendEmailCallback(object : Callback<AttachmentInfo> {
                override fun onSuccess(result: AttachmentInfo) { sent = true }
                override fun onError() { sent = false }
            }))
            idleUntil { sent != null }
            return sent
        }

        assertEquals(false, send("message" to "Refund my session", "menu_id" to "12", "lang" to "en"))
        assertEquals(false, send("email" to "driver@example.com", "message" to "Refund my session", "menu_id" to "111", "lang" to "en"))
        assertEquals(true, backend.service.emails.none { it["message"].asString == "Refund my session" })
    }

    /** The end user ends the chat opened from More; with no survey on offer, the chat's service kept it for its rating. */
    @Test
    fun aFinishedChatIsRatedThroughTheCsatDialog() {
        val app = signedInTo(backend)
        val surveys = synchronized(backend.service) { backend.service.support.remove("surveys") }
        val (controller, chatScreen) = openChatFromMore(app)
        val chat = controller.get().chatRefresher.chat!!
        // An agent answered the chat: the service's chat names them.
        synchronized(backend.service) { backend.service.chats[chat.id]!!.add("agent",
            JsonParser.parseString("""{"id":7,"first_name":"Avery","avatar_url":"${backend.url()}avatars/7.png"}""")) }
        val csat = endChatFromScreen(app, chatScreen)
        controller.destroy()
        synchronized(backend.service) { backend.service.support.add("surveys", surveys) }
        assertEquals(UjetCsatActivity::class.java.name, csat.component!!.className)
        val rates = LocalRepository.getInstance(app, ServiceLocator.getConfiguration()).rateRepository
        val activity = Robolectric.buildActivity(UjetCsatActivity::class.java, csat).setup().get()
        val dialog = activity.supportFragmentManager.findFragmentByTag("CsatRatingDialogFragment") as CsatRatingDialogFragment
        // As the end user does, the rating waits for the dialog to show who answered.
        idleUntil { dialog.dialog?.findViewById<TextView>(R.id.ujet_agent_name)?.text.toString() == "Avery" }
        val stars = dialog.requireDialog().findViewById<RatingBar>(R.id.ujet_session_rate_bar)
        // Five stars drawn, each once.
        assertEquals(5 * stars.progressDrawable.intrinsicWidth, stars.width)
        stars.rating = 4f
        // Four stars with CSAT on open the feedback screen, whose submit button sends the rating.
        dialog.requireDialog().findViewById<EditText>(R.id.ujet_session_feedback).setText("Quick help")
        val send = dialog.requireDialog().findViewById<FancyButton>(R.id.ujet_rate_button)
        assertEquals("Send", send.text.toString())
        send.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("CsatSuccessDialogFragment") != null }

        val rating = backend.service.chats[chat.id]!!.getAsJsonObject("rating")
        assertEquals(4, rating["rating"].asInt)
        assertEquals("Quick help", rating["feedback"].asString)
        assertEquals(false, rates.hasPendingRating())
    }

    /** The end user hangs up a call that an agent took; with no survey on offer, the call's rating opens in the CSAT screen. */
    @Test
    fun aFinishedCallWithoutASurveyOpensItsCsatRating() {
        val app = signedInTo(backend)
        val surveys = synchronized(backend.service) { backend.service.support.remove("surveys") }
        val (controller, id, csat) = hangUpAssignedCallFromMore(app, backend)
        synchronized(backend.service) { backend.service.support.add("surveys", surveys) }
        val service = controller.get()
        controller.destroy()

        assertEquals(UjetCsatActivity::class.java.name, csat?.component?.className)
        assertEquals(id, service.localRepository.rateRepository.pendingCommunication()!!.id)
    }

    companion object {
        // One stand-in for both tests: the SDK keeps its API client, and with it the address, for the process.
        private val backend by lazy { LocalBackend.start(0) }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
