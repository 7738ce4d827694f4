/*
 * The screen builds its layout in code: a progress bar, a single-choice list of time slots and a
 * schedule button. TimeSlotPresenter does the loading and drives the screen back through the
 * TimeSlotView members. Tapping a row stores its position in the presenter, and the button reads
 * that position back against presenter.timeSlots. View references are dropped in onDestroyView, so
 * every callback goes through a safe call and does nothing once the view is gone.
 */
package co.lorbemex.android.app.call.scheduled.timepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import co.lorbemex.android.BaseFragment
import co.lorbemex.android.CallCreateType
import co.lorbemex.android.FragmentNavigator
import co.lorbemex.android.GetSelectedMenuId
import co.lorbemex.android.R
import co.lorbemex.android.ServiceLocator
import co.lorbemex.android.ThemeStyler
import co.lorbemex.android.app.call.phonenumber.PhoneNumberInputFragment
import co.lorbemex.android.TimeSlotPresenter
import co.lorbemex.android.TimeSlotView
import co.lorbemex.android.libs.FancyButtons.FancyButton

/**
 * The schedule-a-call screen: lists the call-back times that the selected menu offers.
 */
class ScheduleTimePickerFragment : BaseFragment(), TimeSlotView {
    private lateinit var presenter: TimeSlotPresenter
    private var listView: ListView? = null
    private var progressBar: ProgressBar? = null
    private var scheduleButton: FancyButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        // The presenter is built in onCreate, before onCreateView installs listeners that use it;
        // being lateinit, any use before this line throws.
        presenter = TimeSlotPresenter(activity, services, navigator, ServiceLocator.getLocalRepository(activity), this,
            ServiceLocator.getUseCaseHandler(), GetSelectedMenuId(activity), ServiceLocator.getFeedbackUseCase(activity))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(store.backgroundColor)
        }
        progressBar = ProgressBar(inflater.context).also { root.addView(it) }
        listView = ListView(inflater.context).apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
            // The position indexes the array last passed to setTimeSlots, because the adapter maps
            // it one row per element.
            setOnItemClickListener { _, _, position, _ -> presenter.selectedTimeIndex = position }
        }
        root.addView(listView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        scheduleButton = FancyButton(inflater.context).apply {
            setText(R.string.ujet_channel_menu_scheduled_call)
            ThemeStyler.applyPrimaryButtonStyle(store, this)
            // The button stays disabled until the presenter calls enableScheduleButton(true).
            isEnabled = false
            // getOrNull makes a null slot list or an out-of-range index a no-op; with three slots
            // and index 2, the third string goes to the phone number screen.
            setOnClickListener { presenter.timeSlots?.getOrNull(presenter.selectedTimeIndex)?.let(::askPhoneNumber) }
        }
        root.addView(scheduleButton)
        return root
    }

    /**
     * The picked slot goes on to the phone number screen, which books the call-back for it.
     */
    private fun askPhoneNumber(timeSlot: String) {
        val fragment = PhoneNumberInputFragment()
        fragment.arguments = bundleOf("call_create_type" to CallCreateType.Scheduled.name, "scheduled_time" to timeSlot)
        FragmentNavigator.replaceFragment(this, fragment, "PhoneNumberInputFragment")
    }

    override fun onResume() {
        super.onResume()
        // The presenter is started on every resume, including the return from the phone number
        // screen, not only the first time.
        presenter.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
        progressBar = null
        scheduleButton = null
    }

    override val isLoading: Boolean
        get() = progressBar?.visibility == View.VISIBLE

    /**
     * isAdded alone is not enough: between onDestroyView and detach the fragment is still added
     * but its list is null.
     */
    override val isViewAttached: Boolean
        get() = isAdded && listView != null

    override fun showLoading() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar?.visibility = View.GONE
    }

    override fun setTimeSlots(timeSlots: Array<String?>) {
        // Null slots become empty rows rather than being dropped, so row positions stay aligned
        // with the presenter's array.
        listView?.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, timeSlots.map { it.orEmpty() })
    }

    override fun enableScheduleButton(enabled: Boolean) {
        scheduleButton?.isEnabled = enabled
    }

    override fun showErrorMessage() {
        setTimeSlots(arrayOf(getString(R.string.ujet_schedule_no_connection_retry_message)))
    }

    override fun showRateDialog() {
        // Both rating callbacks just finish the host activity.
        activity?.finish()
    }

    override fun showRateFeedback() {
        activity?.finish()
    }
}
