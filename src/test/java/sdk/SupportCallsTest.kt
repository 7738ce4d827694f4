package sdk

import android.app.Application
import backend.LocalBackend
import co.lorbemex.android.Action
import co.lorbemex.android.ApiCallback
import co.lorbemex.android.Call2
import co.lorbemex.android.CallCreatePresenter
import co.lorbemex.android.CallStatus
import co.lorbemex.android.CallType2
import co.lorbemex.android.ChannelView
import co.lorbemex.android.DateUtils2
import co.lorbemex.android.GetSelectedMenuId
import co.lorbemex.android.HttpRequest
import co.lorbemex.android.HttpResponse
import co.lorbemex.android.InAppIvrCallUseCase
import co.lorbemex.android.MenuController
import co.lorbemex.android.PhoneNumberUseCase
import co.lorbemex.android.SavePhoneNumberUseCase
import co.lorbemex.android.SaveSelectedMenu
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.TimeSlotPresenter
import co.lorbemex.android.TimeSlotView
import co.lorbemex.android.UseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import start.AppRunner

/**
 * A scheduled call-back (M5): the SDK offers the selected menu's time slots (TimeSlotPresenter) and
 * books a call at the first through CallCreatePresenter (CallRequester, CallManager) against the services' stand-in;
 * the booked slot is no longer offered.
 */
@RunWith(AppRunner::class)
class SupportCallsTest {

    @Test
    fun aCallBackIsScheduledAtTheFirstOfferedTimeSlot() {
        val app = RuntimeEnvironment.getApplication()
        val backend = LocalBackend.start(0)
        try {
            backend.pointApp(app)
            signIn(app)
            val ujetContext = ServiceLocator.getUjetContext(app)
            val useCases = ServiceLocator.getUseCaseHandler()
            // The end user picked the menu "Parking sessions", which offers calls.
            var saved = false
            useCases.execute(SaveSelectedMenu(app), SaveSelectedMenu.RequestValues(11, ujetContext.sessionId),
                object : UseCase.UseCaseCallback<SaveSelectedMenu.ResponseData> {
                    override fun onSuccess(response: SaveSelectedMenu.ResponseData) { saved = true }
                    override fun onError() {}
                })
            idleUntil { saved }

            val slots = timeSlots(app)
            val booked = DateUtils2.parseDate(slots[0])
            // The schedule screen's presenter books the call-back for the number the end user typed.
            val view = CallView()
            val store = ServiceLocator.getStatusStore(app)
            CallCreatePresenter(app, ujetContext, ServiceLocator.getLocalRepository(app), ServiceLocator.getApiManager(app),
                CallType2.Scheduled, ujetContext.sessionId, "SCHEDULE_TIME", booked, view, useCases,
                SavePhoneNumberUseCase(store), PhoneNumberUseCase(store), ServiceLocator.getChatProvider(app), GetSelectedMenuId(app),
                MenuController(ServiceLocator.getMenuManager(app), ServiceLocator.getAppExecutors()),
                ServiceLocator.getContactDataSource(app), ServiceLocator.getFeedbackUseCase(app),
                InAppIvrCallUseCase(ServiceLocator.getLifecycleObserver(app)))
                .apply { start() }
                .createCall("1", "2015550123", ujetContext.sessionId)
            idleUntil { view.callId != 0 || view.error != null }
            assertEquals(null, view.error)

            var call: Call2? = null
            ServiceLocator.getApiManager(app).getCall(view.callId, object : ApiCallback<Call2> {
                override fun onResponse(request: HttpRequest, response: HttpResponse<Call2>) { call = response.body }
                override fun onFailure(request: HttpRequest, e: Throwable) = throw AssertionError(e)
            })
            idleUntil { call != null }
            assertEquals(CallStatus.Scheduled, call!!.status)
            assertEquals(booked, DateUtils2.parseDate(call!!.scheduledAt))
            assertEquals(11, call!!.selectedMenuId)
            assertEquals(view.callId, ServiceLocator.getLocalRepository(app).call!!.id)
            assertFalse(timeSlots(app).contains(slots[0]))
        } finally {
            backend.stop()
        }
    }

    private fun timeSlots(app: Application): Array<String> {
        val view = SlotsView()
        val presenter = TimeSlotPresenter(app, ServiceLocator.getUjetContext(app), ServiceLocator.getApiManager(app),
            ServiceLocator.getLocalRepository(app), view, ServiceLocator.getUseCaseHandler(), GetSelectedMenuId(app),
            ServiceLocator.getFeedbackUseCase(app))
        presenter.start()
        idleUntil { view.shown != null }
        assertEquals(true, view.scheduleEnabled)
        return presenter.timeSlots!!
    }

    private class SlotsView : TimeSlotView {
        var shown: Array<String?>? = null
        var scheduleEnabled = false
        override val isLoading = false
        override val isViewAttached = true
        override fun showLoading() {}
        override fun hideLoading() {}
        override fun setTimeSlots(timeSlots: Array<String?>) { shown = timeSlots }
        override fun enableScheduleButton(enabled: Boolean) { scheduleEnabled = enabled }
        override fun showErrorMessage() {}
        override fun showRateDialog() {}
        override fun showRateFeedback() {}
    }

    private class CallView : ChannelView {
        var callId = 0
        var error: String? = null
        override fun isActive() = true
        override fun showCall(callId: Int, tag: String?) { this.callId = callId }
        override fun showDialog(title: String?, text: String?, positiveText: String?, callback: Action?) { error = text }
        override fun goBack() {}
        override fun showText(chatErrorNote: String?) {}
        override fun showEmpty() {}
        override fun showLoading() {}
        override fun setLoading(b: Boolean) {}
        override fun setEnabled(b: Boolean) {}
        override fun finish() {}
        override fun showTitle(showAgentProfile: String?) {}
        override fun showUrl(transcript: String?) {}
        override fun hideKeyboard() {}
        override fun dismiss() {}
        override fun showStatus(serverInChat: Int, chatAgentWaiting: String?) {}
        override fun showMessage(noScreenShare: String?) {}
    }
}
