/*
 * Fills a reservation session card from one ActionInfo. The card shows the address, the permit
 * banner or QR panel, the duration line, the zone image, the redemption instructions and a live
 * countdown, and it wires the directions, dial, email, QR and details clicks. bind stores the
 * listener, then replaces the countdown timer held by the holder. It cancels the previous timer
 * first, so a recycled card stops counting toward an earlier session's stop date.
 * ReservationCountDownTimer writes back into this holder's binding once per second until the stop
 * time.
 */
package com.mitavik.android.features.sessions.active

import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActiveReservationSessionCardBinding
import app.reminders.NetworkUtils
import app.view.applyListItemHeight
import permit.PermitState as QRCodeRenderer
import permit.SessionPermitResolver
import com.mitavik.android.client.fragment.reservationdetails.RedemptionInstructionsAdapter
import com.mitavik.android.features.sessions.views.QRCodeView
import com.mitavik.parkcolumbus.R
import com.squareup.picasso.Picasso
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.utils.utils.DateFormats
import java.time.ZonedDateTime
import java.util.Locale

class ReservationSessionViewHolder(val binding: ActiveReservationSessionCardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Set on each bind and read by the details click handler, so it always refers to the listener
     * from the latest bind.
     */
    private lateinit var onReservationSessionListener: ReservationSessionListener
    private var countDownTimer: ReservationCountDownTimer? = null
    fun bind(
        reservationSession: ActionInfo,
        onActiveReservationSessionListener: ReservationSessionListener,
    ) {
        val locale: Locale = Locale.getDefault()
        val formatter = DateFormats.getFormatter("MMM dd h:mm a", locale)
        this.onReservationSessionListener = onActiveReservationSessionListener
        // Stops the timer from an earlier bind before this card is reused for another session.
        countDownTimer?.cancel()
        countDownTimer = null
        reservationSession.zone?.let {
            val locationName = it.locationName
            var address = it.zoneInfo!!.street

            val zoneServicesList = mutableListOf<String>()
            reservationSession.zone?.zoneServices?.indices?.forEach { i ->
                zoneServicesList.add(it.zoneServices!![i].code?.name.orEmpty())
            }
            val zoneImageUrl = it.zoneInfo!!.zoneEntranceImageUrl
            val zoneRedemptionIntructions = it.zoneRedemptionInstructions

            // Joins street, city, state and zip code into one address line.
            it.zoneInfo?.let { zoneInfo ->
                val cityName = zoneInfo.city
                val stateName = zoneInfo.state
                val zipCode = zoneInfo.zipCode
                // The address is joined only when all four parts are non-null; otherwise the bare
                // street stays. For example, "12 Main St", "Springfield", "IL" and "62701" give
                // "12 Main St, Springfield, IL, 62701". An empty street with city "Springfield"
                // starts the line at "Springfield".
                if (cityName != null && stateName != null &&
                    zipCode != null && address != null
                ) {
                    if (address.isNotEmpty() && cityName.isNotEmpty()) {
                        address = "$address, $cityName"
                    } else if (cityName.isNotEmpty()) {
                        address = cityName
                    }
                    if (address.isNotEmpty() && stateName.isNotEmpty()) {
                        address = "$address, $stateName"
                    } else if (stateName.isNotEmpty()) {
                        address = stateName
                    }
                    if (address.isNotEmpty() && zipCode.isNotEmpty()) {
                        address = "$address, $zipCode"
                    } else if (zipCode.isNotEmpty()) {
                        address = zipCode
                    }
                }
            }
            binding.reservationPanel.locationName.setText(locationName)
            binding.reservationPanel.locationAddress.setText(address)

            // The permit state depends on both the session and the zone's services, and it is
            // captured here for the QR click handler.
            val permitState = SessionPermitResolver.resolve(reservationSession, it.zoneServices)

            // Available shows the banner and hides the QR panel, unavailable hides both, and
            // details sets up and shows the QR panel while leaving the banner visibility
            // unchanged.
            when (permitState) {
                QRCodeRenderer.PermitAvailableState -> {
                    binding.bannerLayout.banner.visibility = View.VISIBLE
                    binding.includeQrCodePanel.visibility = View.GONE
                }
                QRCodeRenderer.PermitUnavailableState -> {
                    binding.bannerLayout.banner.visibility = View.GONE
                    binding.includeQrCodePanel.visibility = View.GONE
                }
                is QRCodeRenderer.PermitDetailsState -> {
                    binding.includeQrCodePanel.setupView(permitState)
                    binding.includeQrCodePanel.visibility = View.VISIBLE
                }
            }

            val start =
                reservationSession.startDateUtc.toInstant().toEpochMilli()
            val stop =
                reservationSession.stopDateUtc.toInstant().toEpochMilli()
            // Integer division truncates to whole minutes: a start of 0 ms and a stop of 5,459,000
            // ms give 90 minutes.
            val totalTimeInMinutes = ((stop - start) / 1000 / 60).toInt()
            // Produces "<formatted duration> | <start> - <stop>", with both ends in the local
            // dates formatted as "MMM dd h:mm a".
            val totalTime =
                NetworkUtils.formatDuration(
                    totalTimeInMinutes,
                    itemView.resources
                ) + " | " + formatter.format(
                    reservationSession.startDateLocal
                ) + " - " + formatter.format(reservationSession.stopDateLocal)
            binding.reservationTotalTime.setText(totalTime)

            // The image is loaded only when a URL exists; fit and centerCrop scale it to the
            // view's bounds, and the primary colour shows while it loads.
            zoneImageUrl?.also {
                Picasso.get().load(zoneImageUrl)
                    .placeholder(R.color.colorPrimary).fit()
                    .centerCrop().into(binding.reservationZoneImage)
            }

            if (!zoneRedemptionIntructions.isNullOrEmpty()) {
                binding.includeRedeemPanel.root.visibility = View.VISIBLE

                // Requires the item's context to be a FragmentActivity, or the cast throws.
                val activity = itemView.context as FragmentActivity
                binding.includeRedeemPanel.redeemInstructionsListview.apply {
                    // Each bind gives the list the instruction count and a fresh adapter built
                    // from this session's instructions.
                    applyListItemHeight(activity, zoneRedemptionIntructions.size)
                    layoutManager = LinearLayoutManager(activity)
                    adapter =
                        RedemptionInstructionsAdapter(
                            zoneRedemptionIntructions
                        )
                }.adapter?.notifyDataSetChanged()
            } else {
                binding.includeRedeemPanel.root.visibility = View.GONE
            }
            // The first value uses the server's now date, so the initial display matches the
            // server; later ticks use the device clock.
            val timeRemaining =
                reservationSession.stopDateUtc.toInstant().toEpochMilli() -
                    reservationSession.nowDateUtc.toInstant().toEpochMilli()
            binding.activeSessionTime.setTime(timeRemaining)

            // Opens directions to the zone's first GPS point, and the click does nothing when its
            // latitude or longitude is null.
            binding.reservationPanel.root.setOnClickListener { _ ->
                val lat = it.gpsPoints[0].latitude ?: return@setOnClickListener
                val lng = it.gpsPoints[0].longitude ?: return@setOnClickListener
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            "http://maps.google.com/maps?daddr=$lat," +
                                lng
                        )
                    )
                binding.root.context.startActivity(intent)
            }
            // ACTION_DIAL opens the dialer with the help number filled in but does not place the
            // call.
            binding.needHelpPanel.callButton.setOnClickListener {
                val intent =
                    Intent(Intent.ACTION_DIAL).apply {
                        data =
                            Uri.parse(
                                "tel:" +
                                    binding.root.context.getString(
                                        R.string.help_phone_number
                                    )
                            )
                    }.also(binding.root.context::startActivity)
            }

            // Opens whatever URI the help_email string resource holds.
            binding.needHelpPanel.emailButton.setOnClickListener {
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                            binding.root.context.resources
                                .getString(R.string.help_email)
                        )
                    )
                binding.root.context.startActivity(intent)
            }

            // Passes the QR panel and the permit state resolved in this bind to the listener.
            binding.includeQrCodePanel.rootContainer?.setOnClickListener {
                onActiveReservationSessionListener.onQRCodeClick(binding.includeQrCodePanel, permitState)
            }

            binding.viewActiveSessionDetail.setOnClickListener {
                onReservationSessionListener.onReservationViewSessionDetails(reservationSession)
            }

            // A remaining time already at or below zero makes CountDownTimer call onFinish on
            // start, which shows zero.
            countDownTimer = ReservationCountDownTimer(
                timeRemaining,
                this,
                reservationSession
            )
            countDownTimer?.start()
        }
    }

    /**
     * Callbacks for the card's details and QR panel clicks, supplied by the adapter on every bind.
     */
    interface ReservationSessionListener {
        fun onReservationViewSessionDetails(actionInfo: ActionInfo)

        fun onQRCodeClick(
            qrCodeView: QRCodeView,
            permit: QRCodeRenderer?,
        )
    }

    // Refreshes the remaining time every second until the session ends.
    class ReservationCountDownTimer(
        millis: Long,
        private val holder: ReservationSessionViewHolder,
        private val info: ActionInfo,
    ) : CountDownTimer(millis, 1000) {
        /**
         * Shows zero when the countdown ends, and any exception from the view update is caught and
         * ignored.
         */
        override fun onFinish() {
            try {
                holder.binding.activeSessionTime.setTime(0L)
            } catch (_: Exception) {
            }
        }

        /**
         * Recomputes the remaining time from the stop date and the device clock rather than from
         * millisUntilFinished. For example, a stop at 10:30:00 and a current time of 10:29:30.4
         * give 29,600 ms. Only positive values are written, and the final zero comes from
         * onFinish.
         */
        override fun onTick(millisUntilFinished: Long) {
            try {
                val millis =
                    info.stopDateUtc.toInstant().toEpochMilli() -
                        ZonedDateTime.now().toInstant().toEpochMilli()
                if (millis > 0) {
                    holder.binding.activeSessionTime.setTime(millis)
                }
            } catch (_: Exception) {
            }
        }
    }
}
