package sdk

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.RatingBar
import backend.LocalBackend
import co.lorbemex.android.ApiCallback
import co.lorbemex.android.HttpMethod
import co.lorbemex.android.HttpRequest
import co.lorbemex.android.HttpResponse
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.UjetConfig
import co.lorbemex.android.UjetOption
import co.lorbemex.android.app.csat.UjetCsatActivity
import co.lorbemex.android.app.csat.rating.CsatRatingDialogFragment
import co.lorbemex.android.data.LocalRepository
import co.lorbemex.android.data.model.Chat
import co.lorbemex.android.libs.FancyButtons.FancyButton
import com.mitavik.android.client.ParkViewModel
import app.parking.callbacks.SimpleCallback
import io.mitavik.repo.user.UserRepo
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import java.time.Duration

/**
 * A finished chat waits for its rating: UjetCsatActivity shows the CSAT dialog, the end user picks
 * stars, writes feedback and submits; the rating reaches the services' stand-in and the thanks shows.
 */
@RunWith(AppRunner::class)
class SupportRatingTest {

    @Test
    fun aFinishedChatIsRatedThroughTheCsatDialog() {
        val app = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        try {
            backend.pointApp(app)
            signIn(app)
            // The chat, created through the SDK's own client, ends and is kept for its rating.
            val api = ServiceLocator.getApiManager(app)
            var chat: Chat? = null
            api.apiRunner.enqueue(HttpRequest.RequestBuilder(api.baseUrl, "chats", HttpMethod.Post)
                .setJsonContentType("""{"chat":{"menu_id":11,"lang":"en"}}""").build(), Chat::class.java,
                object : ApiCallback<Chat> {
                    override fun onResponse(httpRequest: HttpRequest, response: HttpResponse<Chat>) { chat = response.body }
                    override fun onFailure(httpRequest: HttpRequest, throwable: Throwable) = throw AssertionError(throwable)
                })
            idleUntil { chat != null }
            val rates = LocalRepository.getInstance(app, ServiceLocator.getConfiguration()).rateRepository
            rates.saveChat(chat)

            val activity = Robolectric.buildActivity(UjetCsatActivity::class.java).setup().get()
            val dialog = activity.supportFragmentManager.findFragmentByTag("CsatRatingDialogFragment") as CsatRatingDialogFragment
            idleUntil { dialog.dialog != null }
            dialog.requireDialog().findViewById<RatingBar>(R.id.ujet_session_rate_bar).rating = 4f
            // Four stars with CSAT on open the feedback screen, whose submit button sends the rating.
            dialog.requireDialog().findViewById<EditText>(R.id.ujet_session_feedback).setText("Quick help")
            dialog.requireDialog().findViewById<FancyButton>(R.id.ujet_rate_button).performClick()
            idleUntil { activity.supportFragmentManager.findFragmentByTag("CsatSuccessDialogFragment") != null }

            val rating = backend.service.chats[chat!!.id]!!.getAsJsonObject("rating")
            assertEquals(4, rating["rating"].asInt)
            assertEquals("Quick help", rating["feedback"].asString)
            assertEquals(false, rates.hasPendingRating())
        } finally {
            backend.stop()
        }
    }

    private fun signIn(app: Application) {
        runBlocking { UserRepo.create(app).credentialOAuthLoginFlow("driver@example.com", "Park2go!").toList() }
        runBlocking {
            ParkViewModel(app).getUjetJWT(object : SimpleCallback {
                override fun onSuccess() {}
                override fun onError(title: String) = throw AssertionError(title)
            })
        }
        UjetConfig.loader.load(app, UjetOption.Builder().build())
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
