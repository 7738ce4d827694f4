package sdk

import backend.LocalBackend
import co.lorbemex.android.BackgroundExecutor
import co.lorbemex.android.Company
import co.lorbemex.android.JsonMapper
import co.lorbemex.android.NoRetryCallback
import co.lorbemex.android.SaveSelectedMenu
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.StateChangeHandler
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner

/**
 * A deflected session's client events: the SDK's event manager, started on its first use, reads the
 * company (InitCallback) and the selected menu (ConnectionResponseHandler), and posts each deflection to
 * client_events through ChatEventUseCase while the company's action tracking is on.
 */
@RunWith(AppRunner::class)
class SupportClientEventsTest {

    private fun events(backend: LocalBackend) = synchronized(backend.service) {
        backend.service.support.getAsJsonArray("client_events")?.map { it.asJsonObject["payload"].asJsonObject }.orEmpty()
    }

    @Test
    fun deflectionsReachTheServiceBeforeAndAfterTheCompanyIsRead() = signedInToBackend { app, backend ->
        // The end user picked the menu "Parking sessions" on the menu screen.
        ServiceLocator.getUseCaseHandler().execute(SaveSelectedMenu(app), SaveSelectedMenu.RequestValues(11, ServiceLocator.getUjetContext(app).menuKey))
        idleUntil { app.getSharedPreferences(SaveSelectedMenu.PREFERENCES_NAME, 0).all.isNotEmpty() }
        // Keeping on hold in the call deflection dialog, before the company is read: sent a second later.
        val manager = ServiceLocator.getChatManager(app)
        manager.trackDeflection("over_capacity", "keep_waiting")
        idleUntil { manager.isActive && manager.selectedMenuId != 0 }
        // An email deflection once it is read: sent at once, on the selected menu.
        manager.trackEmailDeflection("help@example.com", "after_hour_deflection")
        idleUntil { events(backend).size == 2 }
        assertEquals(setOf("over_capacity/keep_waiting", "after_hours/email"),
            events(backend).map { it["deflection_type"].asString + "/" + it["deflection_mode"].asString }.toSet())
        assertEquals(11, events(backend).single { it["deflection_mode"].asString == "email" }["menu_id"].asInt)
    }

    @Test
    fun anEventQueuedBeforeTheCompanyTurnedTrackingOffIsDropped() = signedInToBackend { app, backend ->
        val manager = ServiceLocator.getChatManager(app)
        idleUntil { manager.isActive }
        // The event waits on the SDK's background thread while the company, read again, turns tracking off.
        val held = CountDownLatch(1)
        BackgroundExecutor.execute { held.await() }
        manager.trackDeflection("over_capacity", "keep_waiting")
        val noTracking = JsonMapper.getInstance().fromJson("""{"action_tracking_enabled":false}""", Company::class.java)
        NoRetryCallback(manager).onSuccess(StateChangeHandler.ResultHolder(noTracking))
        held.countDown()
        val drained = CountDownLatch(1)
        BackgroundExecutor.execute { drained.countDown() }
        drained.await()

        manager.isActive = true
        manager.trackDeflection("after_hour_deflection", "voicemail")
        idleUntil { events(backend).isNotEmpty() }
        assertEquals(listOf("after_hours"), events(backend).map { it["deflection_type"].asString })
    }
}
