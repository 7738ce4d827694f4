/*
 * Renders one active parking session card in a RecyclerView list and keeps its clock text current.
 * bind() first stops any clock from a previous bind, then fills the zone header, charging code,
 * promo row, extend and stop buttons and reminder text, and finally picks a clock mode from the
 * zone. For new-garage zones and zones with garage implementations, a per-second java.util.Timer
 * counts up from the start time. For zones with an empty implementation list, a CountDownTimer
 * counts down to stopDateUtc. Clicks go through companion functions to OnActiveSessionListener,
 * some after sending an analytics event through CompositeTracker, and the timer tasks post their
 * UI writes to the main looper.
 */
package com.mitavik.android.features.sessions.active

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.recyclerview.widget.RecyclerView
import analytics.CompositeTracker
import app.analytics.events.SessionCardSelectChangeAlertDurationEvent
import app.analytics.events.SessionCardSelectConfirmAlertDurationEvent
import app.analytics.events.SessionCardSelectMoreInfoEvent
import app.binding.ActiveSessionCardBinding
import app.reminders.ReminderScheduler
import com.mitavik.android.features.sessions.views.ExitStyle
import com.mitavik.parkcolumbus.R
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import java.time.ZonedDateTime
import java.util.Timer
import java.util.TimerTask
import preferences.PmPreferences

/**
 * When autoExtend is true, the first bind whose session can extend but not stop calls
 * onExtendSession once and then clears the flag.
 */
class ActiveSessionViewHolder(val binding: ActiveSessionCardBinding, private var autoExtend: Boolean = false) :
    RecyclerView.ViewHolder(binding.root) {
    private var listener: OnActiveSessionListener? = null
    /**
     * At most one of timer and countDownTimer is started per bind; both are cleared by
     * cancelTimers.
     */
    private var timer: Timer? = null
    private var countDownTimer: CountDownTimer? = null
    lateinit var pmPreferences: PmPreferences
    /**
     * Kept for the analytics events sent from the companion click handlers.
     */
    private var zoneCode: String? = null
    /**
     * Read by bindZone, bindReminder and changeReminderClick, so bind must assign it before any of
     * them runs.
     */
    private lateinit var actionInfo: ActionInfo
    private val actionDispatcher = CompositeTracker

    fun bind(actionInfo: ActionInfo, listener: OnActiveSessionListener) {
        zoneCode = actionInfo.internalZoneCode
        // Stops the previous session's clock before new ones start; otherwise an old task would
        // keep writing another session's time into this reused card.
        cancelTimers()
        // Assigned before bindZone runs, because bindZone reads actionInfo.spaceNumber.
        this.actionInfo = actionInfo
        // Rows are reset to their default visibility because the holder is reused, and later
        // branches hide them again per zone type.
        binding.directions.visibility = View.GONE
        binding.chargingContainer.visibility = View.GONE
        binding.activeSessionFooter.visibility = View.VISIBLE
        binding.parkingMeterWarningBanner.visibility = View.VISIBLE
        actionInfo.zone?.let { zone ->
            bindZone(zone)
        }

        this.listener = listener
        pmPreferences = PmPreferences(binding.root.context)
        // Only a non-empty code shows the row: for example, "A12" is shown as "A12 #".
        actionInfo.chargingCode?.let { chargingCode ->
            if (chargingCode.isNotEmpty()) {
                binding.chargingContainer.visibility = View.VISIBLE
                binding.chargingStationInclude.chargingCodeText.text =
                    chargingCode + " #"
            }
        }

        // Sets the first value shown before any timer ticks, using the server's nowDateUtc rather
        // than the device clock. For a new-garage zone with start 10:00 and now 10:30, it is the
        // elapsed 1,800,000 ms; otherwise it is the time left until stop.
        val elapsedTime: Long = if (actionInfo.zone!!.isNewGarageImplementation) {
            actionInfo.nowDateUtc.toInstant().toEpochMilli() - actionInfo.startDateUtc.toInstant().toEpochMilli()
        } else {
            actionInfo.stopDateUtc.toInstant().toEpochMilli() - actionInfo.nowDateUtc.toInstant().toEpochMilli()
        }

        binding.sessionTime.setTime(elapsedTime)

        // The promo row appears only when priceDetail exists; tapping it opens promo entry only if
        // the session has validations or can stop.
        actionInfo.priceDetail?.let { priceDetail ->
            binding.promosContainer.visibility = View.VISIBLE
            val canPromo =
                actionInfo.hasValidations || actionInfo.canStop
            if (canPromo) {
                binding.promosContainer.setOnClickListener { promoClick(listener, actionInfo, it) }
            } else {
                // Replaces any promo click listener left from an earlier bind of this holder.
                binding.promosContainer.setOnClickListener { noOp(it) }
            }
            // With 2 applied discounts the text reads promo_code_applied filled with "2". With
            // none, it prompts for a promo only when canPromo is true, otherwise the row is
            // hidden. When appliedDiscounts is null the text is left unchanged.
            priceDetail.appliedDiscounts?.let {
                when {
                    it.isNotEmpty() -> {
                        val promoText = binding.root.context.getString(
                            R.string.promo_code_applied,
                            it.size.toString()
                        )
                        binding.promosText.text = promoText
                    }
                    canPromo -> {
                        binding.promosText.text =
                            binding.root.context.getString(R.string.enter_a_promotion)
                    }
                    else -> {
                        binding.promosContainer.visibility = View.GONE
                    }
                }
            }
        }

        if (actionInfo.canExtend || actionInfo.canStop) {
            // Both buttons are set to 45% width each; the remaining width is left to the layout.
            if (actionInfo.canExtend && actionInfo.canStop) {
                binding.extendButton.visibility = View.VISIBLE
                binding.stopButton.visibility = View.VISIBLE
                binding.stopButton.visibility = View.VISIBLE
                val paramStop: PercentRelativeLayout.LayoutParams =
                    binding.stopButton.layoutParams as PercentRelativeLayout.LayoutParams
                paramStop.percentLayoutInfo.widthPercent = .45f
                binding.extendButton.visibility = View.VISIBLE
                val paramExtend: PercentRelativeLayout.LayoutParams =
                    binding.extendButton.layoutParams as PercentRelativeLayout.LayoutParams
                paramExtend.percentLayoutInfo.widthPercent = .45f
                binding.reminderContainer.visibility = View.VISIBLE
                bindReminder()
            } else if (actionInfo.canStop) {
                binding.extendButton.visibility = View.GONE
                binding.stopButton.visibility = View.VISIBLE
                val paramHalf: PercentRelativeLayout.LayoutParams =
                    binding.stopButton.layoutParams as PercentRelativeLayout.LayoutParams
                paramHalf.percentLayoutInfo.widthPercent = 1f
            } else if (actionInfo.canExtend) {
                binding.extendButton.visibility = View.VISIBLE
                binding.stopButton.visibility = View.GONE
                val paramFull: PercentRelativeLayout.LayoutParams =
                    binding.extendButton.layoutParams as PercentRelativeLayout.LayoutParams
                paramFull.percentLayoutInfo.widthPercent = 1f
                binding.reminderContainer.visibility = View.VISIBLE
                bindReminder()
                // One-shot: clearing the flag keeps later rebinds of this holder from reopening
                // the extension flow.
                if (autoExtend) {
                    listener.onExtendSession(actionInfo)
                    autoExtend = false
                }
            }
        } else {
            binding.extendButton.visibility = View.GONE
            binding.stopButton.visibility = View.GONE
            binding.reminderContainer.visibility = View.VISIBLE
            bindReminder()
        }
        binding.findMyCar.visibility = View.VISIBLE
        // Find-my-car is hidden when no string is saved under masterId and the zone has zero or
        // more than one GPS point.
        actionInfo.zone?.let {
            if (it.gpsPoints.size > 1 && pmPreferences.getString(
                    actionInfo.masterId.toString()
                ) == ""
            ) {
                binding.findMyCar.visibility = View.GONE
            }
            if (it.gpsPoints.isNullOrEmpty() && pmPreferences.getString(
                    actionInfo.masterId.toString()
                ) == ""
            ) {
                binding.findMyCar.visibility = View.GONE
            }
        }
        binding.findMyCar.setOnClickListener { findMyCarClick(listener, actionInfo, it) }
        binding.detailImage.visibility = View.VISIBLE
        // The detail image sends a more-info analytics event first; the session container below
        // opens the same details without one.
        binding.detailImage.setOnClickListener {
            trackedViewDetailsClick(
                this,
                listener,
                actionInfo,
                it
            )
        }
        binding.sessionContainer.setOnClickListener { viewDetailsClick(listener, actionInfo, it) }
        binding.extendButton.setOnClickListener { extendClick(listener, actionInfo, it) }
        binding.stopButton.setOnClickListener { stopClick(listener, actionInfo, it) }
        // The exit button is nullable, so the listener is set only when one exists.
        binding.directions.button?.setOnClickListener { cancelClick(listener, actionInfo, it) }
        // Clock mode by zone: new-garage counts up, garage implementations count up, an empty
        // implementation list counts down, and a null list starts no clock, so sessionTime keeps
        // the value set above.
        actionInfo.zone?.let { zone ->
            if (zone.isNewGarageImplementation) {
                val timerTask = ElapsedTimeTask(actionInfo, this)
                timer = Timer().apply {
                    // No initial delay, then a run every 1000 ms on the Timer's own thread.
                    scheduleAtFixedRate(timerTask, 0, 1000)
                }
                binding.activeSessionFooter.visibility = View.GONE
                binding.reminderContainer.visibility = View.GONE
                binding.parkingMeterWarningBanner.visibility = View.GONE
                binding.directions.visibility = View.VISIBLE
                binding.directions.showButton = true
                binding.directions.exitStyle = ExitStyle.HELP
            } else {
                zone.garageImplementations?.let {
                    if (it.isNotEmpty()) {
                        val timerTask = SessionTimerTask(actionInfo, this)
                        timer = Timer().apply {
                            scheduleAtFixedRate(timerTask, 0, 1000)
                        }
                        val gatedType =
                            actionInfo.zone?.let { actionZone -> actionZone.garageImplementations?.get(0) }
                        // AMANO zones keep the rows set up above and add directions with a QR-code
                        // exit and a button.
                        if (gatedType == Zone.GatedType.AMANO) {
                            // configure for amano
                            binding.directions.visibility = View.VISIBLE
                            binding.directions.exitStyle = ExitStyle.QRCODE
                            binding.directions.showButton = true
                        } else {
                            // Other gated types reduce the card to the directions help view, with
                            // no button.
                            binding.reminderContainer.visibility = View.GONE
                            binding.chargingContainer.visibility = View.GONE
                            binding.promosContainer.visibility = View.GONE
                            binding.findMyCar.visibility = View.GONE
                            binding.parkingMeterWarningBanner.visibility = View.GONE
                            binding.activeSessionFooter.visibility = View.GONE
                            binding.directions.exitStyle = ExitStyle.HELP
                            binding.directions.visibility = View.VISIBLE
                            binding.directions.showButton = false
                        }
                    } else {
                        // Unlike the start value above, this duration uses the device clock. With
                        // stop at 11:00 and now 10:45 it is 900,000 ms, ticking once per second.
                        val endTime = actionInfo.stopDateUtc.toInstant().toEpochMilli()
                        val nowTime = ZonedDateTime.now().toInstant().toEpochMilli()
                        val millisInFuture = endTime - nowTime
                        // An Android CountDownTimer whose duration is zero or negative calls
                        // onFinish at once from start().
                        countDownTimer = object : CountDownTimer(millisInFuture, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                // Any exception from a tick is swallowed, so a failed update only
                                // skips that second.
                                try {
                                    binding.sessionTime.setTime(millisUntilFinished)
                                } catch (e: Exception) {
                                    // ignored
                                }
                            }

                            override fun onFinish() {
                                // The listener receives only the session id, not the full
                                // ActionInfo.
                                listener.onCountDownTimerFinished(actionInfo.id)
                            }
                        }.start()
                    }
                }
            }
        }
    }

    /**
     * Called on every bind and when RecyclerView recycles this card, its screen's list included, so
     * no timer outlives it; the next bind starts them again.
     */
    fun cancelTimers() {
        timer?.cancel()
        // Nulling the fields makes a second call a no-op.
        timer = null
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun bindZone(zone: Zone) {

        binding.topBarInclude.signageCodeText.text = zone.signageCode
        binding.topBarInclude.signageCodeText.visibility = View.VISIBLE
        binding.topBarInclude.locationNameText.text = zone.locationName

        // A null or empty space number hides the container: null?.isEmpty() is null, which is not
        // equal to false. "12" gives false, so the number is shown.
        if (actionInfo.spaceNumber?.isEmpty() != false) {
            binding.topBarInclude.spaceNumberContainer.visibility = View.GONE
        } else {
            binding.topBarInclude.spaceNumberContainer.visibility = View.VISIBLE
            binding.topBarInclude.spaceNumberText.text = actionInfo.spaceNumber
        }
    }

    /**
     * Two reminder modes: push text, shown when the flag is on or the reminder is "Push", or a
     * stored reminder label that opens the change dialog when tapped.
     */
    private fun bindReminder() {
        // braze push message handling
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.REMOTE_EXTENSION_NOTIFICATION_WITH_BRAZE) || actionInfo.reminder.toString() == "Push") {
            val pushValue =
                if (actionInfo.reminder.toString() == "Push") {
                    binding.root.context
                        .getString(R.string.on_text)
                } else {
                    binding.root.context
                        .getString(R.string.off_text)
                }
            // A stored 0 is shown as 10 minutes; 15 stays 15.
            val pushMinutes =
                if (actionInfo.reminderMinutes == 0) {
                    10
                } else {
                    actionInfo.reminderMinutes
                }
            // The minutes and the on or off word, uppercased, fill the string. alertType is then
            // blanked, so changeReminderClick would start from an empty label.
            binding.alertMeWhenText.text = binding.root.context
                .getString(
                    R.string.braze_extension_reminder_on_off,
                    pushMinutes,
                    pushValue.uppercase()
                )
            binding.alertType.text = ""
        } else {
            binding.alertType.text =
                ReminderScheduler.formatRemainingLabel(
                    binding.root.context,
                    ReminderScheduler.getReminderSetting(binding.root.context, actionInfo.masterId)
                )
            // The click listener is set only in this mode.
            binding.reminderContainer.setOnClickListener(
                changeReminderClickListener
            )
        }
    }

    /**
     * Created once per holder and reused on every bind, so rebinding adds no new listener objects.
     */
    private val changeReminderClickListener =
        View.OnClickListener { view -> changeReminderClick(this, view) }

    /**
     * Callbacks a list owner implements; each click handler below forwards the ActionInfo captured
     * at bind time.
     */
    interface OnActiveSessionListener {
        fun onViewSessionDetails(actionInfo: ActionInfo)
        fun onExtendSession(actionInfo: ActionInfo)
        fun onStopSession(actionInfo: ActionInfo)
        fun onCancelSession(actionInfo: ActionInfo)
        fun onCountDownTimerFinished(id: Int)
        fun onEnterPromo(actionInfo: ActionInfo)
        fun onFindMyCar(actionInfo: ActionInfo)
    }

    /**
     * Runs on the Timer's background thread and computes device now minus start. It posts the
     * result to the main looper because views must be updated there. An exception cancels only
     * this task; the Timer field stays set until cancelTimers.
     */
    private class ElapsedTimeTask(
        private val actionInfo: ActionInfo,
        private val holder: ActiveSessionViewHolder
    ) : TimerTask() {
        override fun run() {
            try {
                val endTime = actionInfo.startDateUtc.toInstant().toEpochMilli()
                val nowTime = ZonedDateTime.now().toInstant().toEpochMilli()
                val elapsedTime = nowTime - endTime
                Handler(Looper.getMainLooper()).post { setElapsedTime(holder, elapsedTime) }
            } catch (e: Exception) {
                cancel()
            }
        }

        companion object {
            /**
             * Runs on the main thread through the posted Runnable.
             */
            private fun setElapsedTime(holder: ActiveSessionViewHolder, elapsedTime: Long) {
                holder.binding.sessionTime.setTime(elapsedTime)
            }
        }
    }

    /**
     * Same count-up computation as ElapsedTimeTask, used for zones that list garage
     * implementations.
     */
    private class SessionTimerTask(
        private val actionInfo: ActionInfo,
        private val holder: ActiveSessionViewHolder
    ) : TimerTask() {
        /**
         * As in ElapsedTimeTask, a thrown exception stops further ticks from this task.
         */
        override fun run() {
            try {
                val endTime = actionInfo.startDateUtc.toInstant().toEpochMilli()
                val nowTime = ZonedDateTime.now().toInstant().toEpochMilli()
                val elapsedTime = nowTime - endTime
                Handler(Looper.getMainLooper()).post { setElapsedTime(holder, elapsedTime) }
            } catch (e: Exception) {
                cancel()
            }
        }

        companion object {
            private fun setElapsedTime(holder: ActiveSessionViewHolder, elapsedTime: Long) {
                holder.binding.sessionTime.setTime(elapsedTime)
            }
        }
    }

    /**
     * Static handlers that take the listener and ActionInfo from bind's lambdas, so a click
     * reports the session bound when the listener was set. The view parameter is not read.
     */
    companion object {
        private fun viewDetailsClick(
            listener: OnActiveSessionListener,
            actionInfo: ActionInfo,
            view: View
        ) {
            listener.onViewSessionDetails(actionInfo)
        }

        private fun extendClick(
            listener: OnActiveSessionListener,
            actionInfo: ActionInfo,
            view: View
        ) {
            listener.onExtendSession(actionInfo)
        }

        private fun stopClick(
            listener: OnActiveSessionListener,
            actionInfo: ActionInfo,
            view: View
        ) {
            listener.onStopSession(actionInfo)
        }

        private fun cancelClick(
            listener: OnActiveSessionListener,
            actionInfo: ActionInfo,
            view: View
        ) {
            listener.onCancelSession(actionInfo)
        }

        private fun promoClick(
            listener: OnActiveSessionListener,
            actionInfo: ActionInfo,
            view: View
        ) {
            listener.onEnterPromo(actionInfo)
        }

        /**
         * Empty target for the promo row when promos are not allowed.
         */
        private fun noOp(v: View) {}
        private fun findMyCarClick(
            listener: OnActiveSessionListener,
            actionInfo: ActionInfo,
            view: View
        ) {
            listener.onFindMyCar(actionInfo)
        }

        /**
         * Reads zoneCode from the holder at click time, which is the value from the latest bind.
         */
        private fun trackedViewDetailsClick(
            holder: ActiveSessionViewHolder,
            listener: OnActiveSessionListener,
            actionInfo: ActionInfo,
            view: View
        ) {
            holder.actionDispatcher.trackProduct(SessionCardSelectMoreInfoEvent(internalZoneCode = holder.zoneCode))
            viewDetailsClick(listener, actionInfo, view)
        }

        /**
         * Saves the label before the dialog opens. The callback reloads the stored setting for
         * masterId and sends the confirm event only if the label changed. For example, reopening
         * the dialog and keeping 15 minutes sends only the change event.
         */
        private fun changeReminderClick(holder: ActiveSessionViewHolder, view: View) {
            val originalAlertType = holder.binding.alertType.text.toString()
            holder.actionDispatcher.trackProduct(
                SessionCardSelectChangeAlertDurationEvent(internalZoneCode = holder.zoneCode)
            )
            ReminderScheduler.showChangeTimeDialog(
                holder.binding.root.context,
                holder.actionInfo
            ) { _ ->
                holder.binding.alertType.text = ReminderScheduler.formatRemainingLabel(
                    holder.binding.root.context,
                    ReminderScheduler.getReminderSetting(
                        holder.binding.root.context,
                        holder.actionInfo.masterId
                    )
                )
                if (originalAlertType != holder.binding.alertType.text.toString()) {
                    holder.actionDispatcher.trackProductEvent(
                        SessionCardSelectConfirmAlertDurationEvent()
                    )
                }
            }
        }
    }
}
