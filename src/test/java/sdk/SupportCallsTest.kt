package sdk

import android.view.ViewGroup
import android.widget.EditText
import co.lorbemex.android.ApiCallback
import co.lorbemex.android.Call2
import co.lorbemex.android.CallStatus
import co.lorbemex.android.DateUtils2
import co.lorbemex.android.HttpRequest
import co.lorbemex.android.HttpResponse
import co.lorbemex.android.R
import co.lorbemex.android.SaveSelectedMenu
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.UseCase
import co.lorbemex.android.activity.incomingcall.UjetScheduleTimePickerActivity
import co.lorbemex.android.libs.FancyButtons.FancyButton
import backend.calls
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.AppRunner

/**
 * A scheduled call-back (M5): the schedule screen (ScheduleTimePickerFragment, TimeSlotPresenter) offers the
 * selected menu's time slots; its schedule button opens the phone number screen (PhoneNumberInputFragment),
 * which books a call at the first through CallCreatePresenter (CallRequester, CallManager) against the services' stand-in.
 */
@RunWith(AppRunner::class)
class SupportCallsTest {

    @Test
    fun aCallBackIsScheduledAtTheFirstOfferedTimeSlot() = signedInToBackend { app, backend ->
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

        // The schedule screen, as the loading screen opens it for the menu's scheduled call channel.
        UjetScheduleTimePickerActivity.start(app, null)
        val screen = Robolectric.buildActivity(UjetScheduleTimePickerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val picker = screen.supportFragmentManager.findFragmentByTag("ScheduleTimePickerFragment")!!.view as ViewGroup
        val schedule = picker.getChildAt(picker.childCount - 1)
        idleUntil { schedule.isEnabled }
        // The first offered slot is picked; the phone number screen books the call-back for the number typed.
        schedule.performClick()
        idleUntil { screen.supportFragmentManager.findFragmentByTag("PhoneNumberInputFragment")?.isResumed == true }
        val phone = screen.supportFragmentManager.findFragmentByTag("PhoneNumberInputFragment")!!
        val booked = DateUtils2.parseDate(phone.requireArguments().getString("scheduled_time"))
        val form = phone.view as ViewGroup
        // The calling code of the device's country; a number too short for it is refused with the SDK's message.
        assertEquals("+1", (form.getChildAt(0) as FancyButton).text.toString())
        val number = form.getChildAt(1) as EditText
        number.setText("12")
        form.getChildAt(2).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.ujet_error_call_create_fail_android), ShadowToast.getTextOfLatestToast())
        assertEquals(false, screen.isFinishing)
        number.setText("2015550123")
        form.getChildAt(2).performClick()
        idleUntil { screen.isFinishing }
        val callId = ServiceLocator.getLocalRepository(app).call!!.id

        var call: Call2? = null
        ServiceLocator.getApiManager(app).getCall(callId, object : ApiCallback<Call2> {
            override fun onResponse(request: HttpRequest, response: HttpResponse<Call2>) { call = response.body }
            override fun onFailure(request: HttpRequest, e: Throwable) = throw AssertionError(e)
        })
        idleUntil { call != null }
        assertEquals(CallStatus.Scheduled, call!!.status)
        assertEquals(booked, DateUtils2.parseDate(call!!.scheduledAt))
        assertEquals(11, call!!.selectedMenuId)
        assertEquals("+1 2015550123", synchronized(backend.service) { backend.service.calls.getAsJsonObject("$callId")["phone_number"].asString })
    }
}
