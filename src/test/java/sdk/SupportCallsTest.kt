package sdk

import android.app.Application
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.Fragment
import co.lorbemex.android.DateUtils
import co.lorbemex.android.R
import co.lorbemex.android.libs.FancyButtons.FancyButton
import backend.calls
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import start.AppRunner

/**
 * A scheduled call-back, from More → Chat: the topic "Payments and account" lists its channels, whose "Schedule a
 * call" opens the schedule screen (ScheduleTimePickerFragment, TimeSlotPresenter) with the menu's time slots; its button
 * opens the phone number screen (PhoneNumberInputFragment), which books a call at the first through CallCreatePresenter
 * (CallRequester, CallManager) against the services' stand-in and keeps the number for the next call-back.
 */
@RunWith(AppRunner::class)
class SupportCallsTest {

    /** From More → Chat, the end user picks "Payments and account", then "Schedule a call" and its first time. */
    private fun phoneNumberScreen(app: Application): Fragment {
        val support = toMenus(openSupportFromMore(app))
        fun tap(item: String) {
            fun list() = (support.supportFragmentManager.findFragmentByTag("MenuFragment0")?.view as ViewGroup?)
                ?.let { menu -> (0 until menu.childCount).map { menu.getChildAt(it) } }?.filterIsInstance<ListView>()?.single()
            fun position() = list()?.adapter?.let { items -> (0 until items.count).indexOfFirst { items.getItem(it).toString() == item } } ?: -1
            idleUntil { position() >= 0 }
            list()!!.performItemClick(null, position(), 0)
        }
        tap("Payments and account")
        tap(app.getString(R.string.ujet_channel_menu_scheduled_call))
        fun fragment(tag: String) = support.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isResumed }
        idleUntil { fragment("ScheduleTimePickerFragment") != null }
        val picker = fragment("ScheduleTimePickerFragment")!!.requireView() as ViewGroup
        val schedule = picker.getChildAt(picker.childCount - 1)
        idleUntil { schedule.isEnabled }
        schedule.performClick()
        idleUntil { fragment("PhoneNumberInputFragment") != null }
        return fragment("PhoneNumberInputFragment")!!
    }

    @Test
    fun aCallBackIsBookedAtTheFirstOfferedTimeAndItsNumberOfferedNextTime() = signedInToBackend { app, backend ->
        val phone = phoneNumberScreen(app)
        val screen = phone.requireActivity()
        val booked = DateUtils.parseDate(phone.requireArguments().getString("scheduled_time"))
        val form = phone.requireView() as ViewGroup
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

        val call = synchronized(backend.service) { backend.service.calls.entrySet().single().value.asJsonObject }
        assertEquals("scheduled", call["status"].asString)
        assertEquals(booked, DateUtils.parseDate(call["scheduled_at"].asString))
        assertEquals(12, call.getAsJsonObject("selected_menu")["id"].asInt)
        assertEquals("+1 2015550123", call["phone_number"].asString)

        // The next call-back, from More again, offers the booked number.
        val next = phoneNumberScreen(app).requireView() as ViewGroup
        idleUntil { (next.getChildAt(1) as EditText).text.isNotEmpty() }
        assertEquals(listOf("+1", "2015550123"), listOf((next.getChildAt(0) as FancyButton).text, (next.getChildAt(1) as EditText).text).map { it.toString() })
    }
}
