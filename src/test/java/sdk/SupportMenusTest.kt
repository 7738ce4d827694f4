package sdk

import android.os.Looper
import backend.LocalBackend
import co.lorbemex.android.Callback
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.UjetConfig
import co.lorbemex.android.UjetOption
import co.lorbemex.android.clean.entity.menu.MenuRoot
import com.mitavik.android.client.ParkViewModel
import app.parking.callbacks.SimpleCallback
import io.mitavik.repo.user.UserRepo
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import java.time.Duration

/**
 * The support SDK, started by the app (MitaVikApplication's Ujet.init, its signed end-user token from
 * ParkViewModel.getUjetJWT), authenticates against the services' stand-in and lists its menus through
 * its own client (ServiceLocator's menu manager over UjetApiClient).
 */
@RunWith(AppRunner::class)
class SupportMenusTest {

    @Test
    fun theSdkSignsInAndListsTheEnabledMenus() {
        val app = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        try {
            backend.pointApp(app)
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

            var menus: MenuRoot? = null
            var failed = false
            ServiceLocator.getMenuManager(app).fetchMenuRoot("en", null, object : Callback<MenuRoot> {
                override fun onSuccess(result: MenuRoot) { menus = result }
                override fun onError() { failed = true }
            })
            val end = System.currentTimeMillis() + 20_000
            while (menus == null && !failed && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }

            assertEquals(false, failed)
            assertEquals(listOf("Parking sessions", "Payments and account"), menus!!.menus.map { it.name })
        } finally {
            backend.stop()
        }
    }
}
