package sdk

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import backend.LocalBackend
import co.lorbemex.android.R
import co.lorbemex.android.RateRepository
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.app.survey.UjetSurveyActivity
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.libs.FancyButtons.FancyButton
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppRunner

/**
 * The survey that follows a finished chat, against the services' stand-in.
 */
@RunWith(AppRunner::class)
class SupportSurveyTest {

    private fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).views() } } ?: emptyList())

    private inline fun <reified T : View> View.all(): List<T> = views().filterIsInstance<T>()

    /** The end user ends the chat opened from More; the chat's service kept it, so its survey screen opens. */
    private fun finishedChatsSurvey(): SurveyScreen {
        val app = signedInTo(backend)
        val (controller, chatScreen) = openChatFromMore(app)
        val id = controller.get().chatRefresher.chat!!.id
        val survey = endChatFromScreen(app, chatScreen)
        controller.destroy()
        assertEquals(UjetSurveyActivity::class.java.name, survey.component!!.className)
        val rates = LocalRepository.getInstance(app, ServiceLocator.getConfiguration()).rateRepository
        val activity = Robolectric.buildActivity(UjetSurveyActivity::class.java, survey).setup().get()
        val screen = activity.findViewById<View>(android.R.id.content)
        idleUntil { screen.all<RatingBar>().isNotEmpty() }
        return SurveyScreen(app, id, rates, activity, screen)
    }

    private data class SurveyScreen(val app: Application, val id: Int, val rates: RateRepository, val activity: UjetSurveyActivity, val screen: View)

    @Test
    fun aFinishedChatsSurveyIsAnsweredAndSent() {
        val (app, id, rates, activity, screen) = finishedChatsSurvey()
        screen.all<RatingBar>().single().rating = 4f
        screen.all<RadioButton>().first { it.text == "Yes" }.performClick()
        screen.all<EditText>().single().setText("Quick and friendly")
        screen.all<FancyButton>().single().performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("SurveySuccessFragment") != null }

        val answers = backend.service.chats[id]!!.getAsJsonObject("survey_answers")
        assertEquals(mapOf("1" to "4", "2" to "yes", "3" to "Quick and friendly"), answers.entrySet().associate { it.key to it.value.asString })
        assertNull(rates.session)
    }

    /**
     * Answers the service refuses stay kept, through a failed retry too; the message sends them again
     * once the service takes them, and the survey's own sign-off follows.
     */
    @Test
    fun answersThatFailedToSendAreSentAgainFromTheErrorMessage() {
        val (app, id, rates, activity, screen) = finishedChatsSurvey()
        screen.all<RatingBar>().single().rating = 5f
        // The service has no survey in the chat's language for now, so it refuses the answers.
        backend.service.chats[id]!!.addProperty("lang", "xx")
        screen.all<FancyButton>().single().performClick()
        fun error() = screen.all<TextView>().firstOrNull { it.visibility == View.VISIBLE && it.text == app.getString(R.string.ujet_error_server) }
        idleUntil { error() != null }
        error()!!.performClick()
        idleUntil { error() != null }
        assertEquals(true, rates.preferences.contains("co.lorbemex.android.survey.answers"))

        backend.service.chats[id]!!.addProperty("lang", "en")
        error()!!.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("SurveySuccessFragment")?.view != null }
        val signOff = activity.supportFragmentManager.findFragmentByTag("SurveySuccessFragment")!!.requireView().findViewById<TextView>(R.id.message)
        assertEquals("Thanks for helping us improve ParkColumbus support.", signOff.text.toString())
        assertEquals(mapOf("1" to "5"), backend.service.chats[id]!!.getAsJsonObject("survey_answers").entrySet().associate { it.key to it.value.asString })
        assertEquals(false, rates.preferences.contains("co.lorbemex.android.survey.answers"))
    }

    /** The end user calls from More's support and hangs up once an agent took the call; the call's service kept it, so its survey opens, once. */
    @Test
    fun aFinishedCallsSurveyOpens() {
        val app = signedInTo(backend)
        val (controller, id, survey) = hangUpAssignedCallFromMore(app, backend)
        val service = controller.get()
        // The ended call, as the service hears of it afterwards, is not kept for a rating again: no second survey.
        val settled = System.currentTimeMillis() + 1500
        idleUntil { System.currentTimeMillis() > settled }
        assertEquals(false, service.localRepository.rateRepository.hasPendingRating())
        assertNull(shadowOf(app).nextStartedActivity)
        controller.destroy()
        assertEquals(UjetSurveyActivity::class.java.name, survey?.component?.className)
        val activity = Robolectric.buildActivity(UjetSurveyActivity::class.java, survey).setup().get()
        val questions = activity.findViewById<View>(android.R.id.content)
        idleUntil { questions.all<RatingBar>().isNotEmpty() }
        assertEquals(id, service.localRepository.rateRepository.session!!.id)
    }

    /** A chat whose rating gives way to a survey stays, cleared, as the survey's session until the survey is sent. */
    @Test
    fun clearingASurveyChatKeepsItForTheSurvey() {
        val app = RuntimeEnvironment.getApplication()
        val rates = LocalRepository.getInstance(app, ServiceLocator.getConfiguration()).rateRepository
        rates.saveChat(ServiceLocator.getSerializerInstance().fromJson("""{"id":7,"survey_enabled":true}""", Chat::class.java))
        rates.clear()
        assertEquals(false, rates.hasPendingRating())
        assertEquals(7, rates.session!!.id)
        assertEquals(true, rates.preferences.getBoolean("co.lorbemex.android.survey.unanswered", false))
        // Cleared again, once nothing waits for a rating, it is gone.
        rates.clear()
        assertNull(rates.session)
    }

    companion object {
        private val backend by lazy { LocalBackend.start(0) }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
