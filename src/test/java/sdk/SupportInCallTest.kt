package sdk

import androidx.fragment.app.Fragment
import backend.LocalBackend
import backend.calls
import co.lorbemex.android.CallPresenter
import co.lorbemex.android.CallServiceHolder
import co.lorbemex.android.InCallView
import co.lorbemex.android.MenuController
import co.lorbemex.android.MenuTitleUseCase
import co.lorbemex.android.MenusUseCase
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.service.UjetCallService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppRunner
import java.lang.reflect.Proxy

/**
 * A voice call (M4): UjetCallService, started for a menu, creates the call against the services'
 * stand-in; the call screen's presenter, bound to the service as InCallFragment binds it, shows the
 * wait for an agent, and the screen's hang-up (CallServiceHolder) ends the call there.
 */
@RunWith(AppRunner::class)
class SupportInCallTest {

    @Test
    fun theCallWaitsForAnAgentAndHangingUpEndsIt() {
        val app = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        try {
            backend.pointApp(app)
            signIn(app)
            // The end user calls from the menu "Parking sessions", which offers calls.
            UjetCallService.start(app, 11, null, false)
            val service = Robolectric.buildService(UjetCallService::class.java, shadowOf(app).nextStartedService)
                .create().startCommand(0, 1).get()
            idleUntil { service.callManager?.ongoingCall != null }
            val callId = service.callManager!!.ongoingCall!!.id
            // The stand-in's call, which carries the SDK's signed custom data once the call is created.
            val call = { synchronized(backend.service) { backend.service.calls.getAsJsonObject(callId.toString()) } }
            idleUntil { call().has("signed_custom_data") }
            assertEquals("queued", call()["status"].asString)
            assertTrue(call().has("signed_custom_data"))

            // The call screen as InCallFragment shows it: every view call is recorded.
            val shown = ArrayList<String>()
            val view = Proxy.newProxyInstance(InCallView::class.java.classLoader, arrayOf(InCallView::class.java)) { _, method, _ ->
                shown += method.name
                when (method.returnType) {
                    java.lang.Boolean.TYPE -> method.name == "isFragmentActive" || method.name == "isFragmentAdded"
                    String::class.java -> "recording_permission_not_asked"
                    else -> null
                }
            } as InCallView
            val menus = ServiceLocator.getMenuManager(app)
            val language = ServiceLocator.getCommunicationManager(app)
            val holder = CallServiceHolder()
            val presenter = CallPresenter(ServiceLocator.getUjetContext(app), ServiceLocator.createFragmentPresenter(app, Fragment()),
                ServiceLocator.getLocalRepository(app), view, ServiceLocator.getApiManager(app), holder,
                ServiceLocator.getUseCaseHandler(), ServiceLocator.getChatProvider(app), MenuTitleUseCase(menus, language),
                MenusUseCase(menus, language), MenuController(menus, ServiceLocator.getAppExecutors()))
            service.callListener = presenter
            presenter.attachCallState(service.inCallState.let { it.DelegatingChatState(it) })
            holder.service = service
            presenter.start()
            service.onCallChanged(service.callManager!!.ongoingCall!!)
            assertTrue(shown.contains("updateCallWaitingState"))

            // The screen's hang-up button.
            holder.hangUp()
            holder.finish("call end button clicked")
            idleUntil { shown.contains("finish") }
            // The hang-up of a queued call abandons it.
            idleUntil { call()["status"].asString != "queued" }
            assertEquals("failed", call()["status"].asString)
            assertEquals("abandoned", call()["fail_reason"].asString)
        } finally {
            backend.stop()
        }
    }
}
