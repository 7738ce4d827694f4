package sdk

import android.app.Application
import android.os.Looper
import app.parking.callbacks.SimpleCallback
import co.lorbemex.android.UjetConfig
import co.lorbemex.android.UjetOption
import com.mitavik.android.client.ParkViewModel
import io.mitavik.repo.user.UserRepo
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The end user signs in to the app and gets the SDK's signed token through the app's own view model;
 * the SDK's config is loaded again, since the app loaded it at its start, before the endpoint was pointed here.
 */
fun signIn(app: Application) {
    runBlocking { UserRepo.create(app).credentialOAuthLoginFlow("driver@example.com", "Park2go!").toList() }
    var signed = false
    runBlocking {
        ParkViewModel(app).getUjetJWT(object : SimpleCallback {
            override fun onSuccess() { signed = true }
            override fun onError(title: String) = throw AssertionError(title)
        })
    }
    assertEquals(true, signed)
    UjetConfig.loader.load(app, UjetOption.Builder().build())
}

/** Runs the main looper until done holds, for 20 seconds at most. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}
