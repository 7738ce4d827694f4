/*
 * Shows and edits the user's parking notification preferences. Local reminders (time remaining,
 * session end, persistent notifications) are read from and written to the park view model's
 * session store. Email and SMS options are loaded from the server in prePopulate on every onStart,
 * and each toggle is sent back through sendSettingsUpdate with a numeric code and a channel. The
 * time-remaining switch and the amount spinner drive each other: a nonzero amount checks the
 * switch, and unchecking the switch resets the spinner to position 0.
 */
package com.mitavik.android.client.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.mitavik.android.client.api.ReminderOptionResponse
import com.mitavik.android.client.api.ReminderValueSettings
import com.mitavik.android.client.api.repo.RegistrationRepo
import app.binding.NotificationsFragmentBinding
import com.mitavik.parkcolumbus.R
import errors.DefaultErrorMap
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.loading.Error
import logging.Logger
import prefs.isPersistentNotificationsEnabled

class NotificationSettingsFragment : AppBaseFragment() {

    var binding: NotificationsFragmentBinding by viewLifecycle()
    /**
     * Saved in onSaveInstanceState and restored in onActivityCreated, so it survives recreation.
     */
    private var prePopulated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenRequiresAuth = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NotificationsFragmentBinding.inflate(inflater)
        val rootView = binding.root

        // The persistent-notifications switch is made visible only when the feature flag is on and
        // the device runs API 24 or later; otherwise it keeps the visibility from the layout.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.PERSISTENT_NOTIFICATIONS_ENABLED) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.persistentNotificationsSwitch.visibility = View.VISIBLE
        }

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            prePopulated = savedInstanceState.getBoolean("prePopulated", false)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("prePopulated", prePopulated)
    }

    override fun onStart() {
        super.onStart()
        // With this flag the amount picker is hidden and the switch label is fixed at ten minutes.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE)) {
            binding.alertMeWhenContainer.visibility = View.GONE
            binding.timeRemaining.text = getString(R.string.ten_minutes_remaining, 10)
        }
        // Runs on every start, so returning to the screen reloads server settings over the current
        // switch states.
        prePopulate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { context ->
            ArrayAdapter.createFromResource(
                context,
                R.array.time_remaining_choices,
                android.R.layout.simple_spinner_item
            ).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.timeRemainingAmount.adapter = this
                // getPosition matches the formatted stored amount against the resource choices, so
                // the saved value is preselected only when its text equals one of them.
                binding.timeRemainingAmount.setSelection(
                    getPosition(
                        getString(
                            R.string.notifications_minutes_remaining,
                            parkViewModel.sessionStore.timeRemainingReminderAmount.toString()
                        )
                    )
                )
            }

            // The listener is attached in a posted runnable, after the initial selection above is
            // set. isAdded skips attaching it if the fragment was removed before the runnable ran.
            binding.timeRemainingAmount.post {
                if (isAdded) {
                    binding.timeRemainingAmount.onItemSelectedListener =
                        TimeRemainingSpinnerListener(this)
                }
            }

            binding.timeRemaining.setOnCheckedChangeListener { _, isChecked ->
                parkViewModel.sessionStore.isTimeRemainingReminderEnabled = isChecked
                // Resetting to position 0 makes TimeRemainingSpinnerListener store an amount of 0.
                if (!isChecked) {
                    binding.timeRemainingAmount.setSelection(0)
                }
            }

            binding.persistentNotificationsSwitch.setOnCheckedChangeListener { _, isChecked ->
                parkViewModel.sessionStore.sharedPreferences.isPersistentNotificationsEnabled = isChecked
            }

            binding.sessionEnd.setOnCheckedChangeListener { _, isChecked ->
                parkViewModel.sessionStore.isSessionEndEnabled = isChecked
            }

            // The codes and channel strings go to ReminderValueSettings.instanceForOption
            // unchanged. Code 23 is used by both an email and an SMS switch, which differ only by
            // channel.
            binding.notificationsSmsSessionEnd.setOnCheckedChangeListener { _, isChecked ->
                sendSettingsUpdate(22, "Sms", isChecked)
            }

            binding.sessionStart.setOnCheckedChangeListener { _, isChecked ->
                sendSettingsUpdate(45, "Email", isChecked)
            }

            binding.fifteenRemaining.setOnCheckedChangeListener { _, isChecked ->
                sendSettingsUpdate(23, "Email", isChecked)
            }

            binding.notificationsSms15Minutes.setOnCheckedChangeListener { _, isChecked ->
                sendSettingsUpdate(23, "Sms", isChecked)
            }

            binding.receipt.setOnCheckedChangeListener { _, isChecked ->
                sendSettingsUpdate(212, "Email", isChecked)
            }
        }
    }

    private fun prePopulate() {
        parkViewModel.getNotificationSettings(object : RegistrationRepo.NotificationSettingsListener {
            override fun onSuccess(response: ReminderOptionResponse?) {
                // The reply may arrive after the fragment is detached, when binding and
                // requireContext can no longer be used.
                if (!isAdded) return

                loadCurrentOptions(response!!)
            }

            override fun onError(error: Error) {
                if (!isAdded) return
                // Only the second part of the pair from DefaultErrorMap.getErrorText is shown as
                // the toast text.
                zoneViewModel.value.toastLiveData.value =
                    DefaultErrorMap().getErrorText(requireContext(), error).second
            }
        })
    }

    /**
     * Assigning isChecked runs the listeners set in onViewCreated whenever a state changes.
     * Loading therefore also writes the local prefs and calls sendSettingsUpdate for email and SMS
     * switches that change.
     */
    private fun loadCurrentOptions(response: ReminderOptionResponse) {
        binding.persistentNotificationsSwitch.isChecked =
            parkViewModel.sessionStore.sharedPreferences.isPersistentNotificationsEnabled
        binding.timeRemaining.isChecked = parkViewModel.sessionStore.isTimeRemainingReminderEnabled
        binding.sessionEnd.isChecked = parkViewModel.sessionStore.isSessionEndEnabled
        binding.timeRemainingAmount.setSelection(
            (binding.timeRemainingAmount.adapter as ArrayAdapter<String>).getPosition(
                getString(
                    R.string.notifications_minutes_remaining,
                    parkViewModel.sessionStore
                        .timeRemainingReminderAmount
                        .toString()
                )
            )
        )
        binding.sessionStart.isChecked = response.isSessionStartEmail

        binding.fifteenRemaining.isChecked =
            response.isFifteenMinutesRemainingEmail

        binding.receipt.isChecked = response.isReceiptEmail

        binding.notificationsSms15Minutes.isChecked =
            response.isFifteenMinutesRemainingSms

        binding.notificationsSmsSessionEnd.isChecked =
            response.isSessionEndSms
    }

    private fun sendSettingsUpdate(code: Int, channel: String, value: Boolean) {
        val setting =
            ReminderValueSettings.instanceForOption(code, channel, value)
        // Success needs no action, and an error message is shown as a toast through the zone view
        // model's toastLiveData.
        parkViewModel.setNotificationSetting(setting, object : RegistrationRepo.GenericListener {
            override fun onSuccess() {
            }

            override fun onError(errorMessage: String) {
                zoneViewModel.value.toastLiveData.value =
                    errorMessage
            }
        })
    }

    /**
     * Turns the spinner choice into the stored reminder amount and keeps the time-remaining switch
     * in step with it.
     */
    class TimeRemainingSpinnerListener(private val fragment: NotificationSettingsFragment) :
        AdapterView.OnItemSelectedListener {
        override fun onItemSelected(adapter: AdapterView<*>, view: View?, position: Int, long: Long) {
            // Position 0 stands for no reminder: it unchecks the switch and stores 0 without
            // parsing the item text.
            val selection = if (position == 0) {
                fragment.binding.timeRemaining.isChecked = false
                "0"
            } else {
                fragment.binding.timeRemaining.isChecked = true
                adapter.getItemAtPosition(position) as String
            }
            Logger.log("Update time remaing preference:$selection")
            // The number is recovered by removing the text that the minutes string has with an
            // empty argument. For example, if it formats as "%s min", then "15 min" loses " min"
            // and becomes 15. Any leftover text makes toInt throw NumberFormatException.
            fragment.parkViewModel.sessionStore.timeRemainingReminderAmount =
                selection.replace(
                    fragment.getString(R.string.notifications_minutes_remaining, ""),
                    ""
                ).toInt()
        }

        override fun onNothingSelected(adapter: AdapterView<*>) {
            // NOP
        }
    }

    companion object
}
