/*
 * Shows a confirmation screen for a parking reservation and runs its checkout. The zone, vehicle
 * and billing method come from the shared parkViewModel, and the times and time zone come from the
 * navigation arguments. On confirm, the zone is queried again for a fresh quote and the
 * reservation is added to a cart. Then either the Google Pay sheet opens or the reservation is
 * confirmed directly. Both paths end in ReservationCreateSessionCallbackAdapter, which schedules
 * an expiry notification, shows a success dialog and navigates to the parking session screen after
 * two seconds. The nested adapters keep a reference to the fragment and read and write its public
 * fields.
 */
package com.mitavik.android.client.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.notify.schedule.PersistentNotifier
import com.google.android.gms.wallet.AutoResolveHelper
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.api.ReservationCartResponse
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import app.binding.ConfirmReservationBinding
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.parkcolumbus.R
import geo.AddressLabel
import io.mitavik.analytics.providers.braze.BrazeCustomEvents
import io.mitavik.analytics.providers.braze.logTransientPurchase
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.util.GPayUtils
import io.mitavik.ui.extensions.navigateToDirectionsWithOptions
import io.mitavik.ui.fragment.PaymentSuccessBottomDialogFragment
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.utils.DateFormats
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone
import logging.Logger
import payments.methods.iconFor

/**
 * Checkout screen for one reservation; the nested callback adapters reach back into its fields and
 * private methods.
 */
class ReservationConfirmFragment : AppBaseFragment() {
    private var binding: ConfirmReservationBinding by viewLifecycle()

    /**
     * Reservation start in epoch millis from the arguments; it is public because
     * ReservationCreateSessionCallbackAdapter passes it to scheduleExpiry.
     */
    var dateStartTimeValue: Long = 0
    private var dateEndTimeValue: Long = 0

    /**
     * Zone returned by the re-query in runReservation; the cart adapter and the analytics event
     * read it after checkout starts.
     */
    var reservationZone: ReservationZone? = null
    /**
     * Start and end strings from the arguments; runReservation passes them unchanged to both the
     * zone query and the cart call, so both must be set before confirm is tapped.
     */
    private var startTime: String? = null
    private var endTime: String? = null

    /**
     * Created in onCreate, so it exists before any reservation callback can fire.
     */
    var parkingNotificationProvider: PersistentNotifier? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parkingNotificationProvider = PersistentNotifier(requireContext(), ConfigBehavior, requireContext().UserSharedPrefs)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ConfirmReservationBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Shared request object that the cart callback later fills with the order id, billing
        // method and price.
        val request = parkViewModel.activeRequest

        var timeZoneId = ""
        var timeZoneAbbr =  ""
        // Without arguments the times keep their defaults and timeZoneId stays an empty string,
        // yet the duration block below builds a ZoneId from it, so the arguments carry the zone
        // this screen needs.
        if (arguments != null) {
            startTime = BookReservationFragmentArgs.fromBundle(requireArguments()).startTime
            endTime = BookReservationFragmentArgs.fromBundle(requireArguments()).endTime
            dateStartTimeValue = BookReservationFragmentArgs.fromBundle(requireArguments()).dateStartTime
            dateEndTimeValue = BookReservationFragmentArgs.fromBundle(requireArguments()).dateEndTime
            timeZoneAbbr = BookReservationFragmentArgs.fromBundle(requireArguments()).timeZoneAbbr
            timeZoneId = BookReservationFragmentArgs.fromBundle(requireArguments()).timeZoneId
        }
        binding.locationNameText.text = parkViewModel.reservationZone!!.locationName
        binding.streetAddressText.text = parkViewModel.reservationZone!!.zoneInfo!!.street

        // The vehicle label is the description when it is non-empty; otherwise it is "state: vrn",
        // for example "OH: ABC123".
        if (request.internalVehicleRecord != null) {
            binding.vehicleIcon.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.ic_car_large) })

            if (request.internalVehicleRecord!!.description != null) {
                if (request.internalVehicleRecord!!.description!!.isEmpty()) {
                    binding.vehicleIdentifierText.text = "${request.internalVehicleRecord!!.state}: ${request.internalVehicleRecord!!.vrn}"
                } else {
                    binding.vehicleIdentifierText.text = request.internalVehicleRecord!!.description
                }
            } else {
                binding.vehicleIdentifierText.text = "${request.internalVehicleRecord!!.state}: ${request.internalVehicleRecord!!.vrn}"
            }
        }

        // The duration card is shown only when the zone has a lot quote, because the amount below
        // comes from lotQuote.totalCost.
        if (parkViewModel.reservationZone != null && parkViewModel.reservationZone!!.zoneInfo != null &&
            parkViewModel.reservationZone!!.zoneInfo!!.lotQuote != null) {
            // Both instants are shown in the reservation's own zone, not the device zone, so the
            // times match the lot's local clock.
            val startDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(dateStartTimeValue), ZoneId.of(timeZoneId))
            val endDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(dateEndTimeValue), ZoneId.of(timeZoneId))

            val format = DateFormats.getFormatterForTimeZone("MMM dd, hh:mm a", Locale.getDefault(), timeZone = TimeZone.getTimeZone(timeZoneId))

            val startDateString = format.format(startDate)
            val endDateString = format.format(endDate)

            binding.durationStartStopText.setText(getModifiedStartEndDateString(startDateString, endDateString, timeZoneAbbr), TextView.BufferType.SPANNABLE)
            binding.durationText.text = calculateDuration(startDate, endDate)

            // The tag holds a single space as the search key; String.replace widens every space in
            // the label by twelve more, which spreads the words out, and the tag is then put back.
            binding.durationLabelText.tag = " "
            val key = binding.durationLabelText.tag as String
            binding.durationLabelText.text = getString(R.string.hours_minutes_seconds).replace(key, key+"            ")
            binding.durationLabelText.tag = key

            // totalCost is a string parsed into a BigDecimal, so it must hold a plain decimal
            // number; it is formatted as currency for the default locale.
            binding.amountText.text = NumberFormat.getCurrencyInstance().format(
                BigDecimal(parkViewModel.reservationZone!!.zoneInfo!!.lotQuote!!.totalCost)
            )
            if (parkViewModel.billingMethod != null) {
                binding.paymentTypeImage.setImageResource(parkViewModel.billingMethod!!.iconFor())
                binding.paymentTypeText.text = parkViewModel.billingMethod!!.getBillingDescription(resources)
            }

            binding.durationCard.visibility = View.VISIBLE
        } else {
            binding.durationCard.visibility = View.GONE
        }

        binding.backButton.setOnClickListener {
            NavHostFragment.findNavController(this).popBackStack()
        }

        binding.buttonConfirmReservation.setOnClickListener {
            onCreateReservation()
        }
        binding.googlepayButton.root.setOnClickListener {
            onCreateReservation()
        }

        // Buttons start enabled, and only the one that fits the billing method is shown.
        determineCheckoutButtonStyleAndState(true)
    }


    /**
     * Disables both buttons and shows the loader before the network call, so a second tap cannot
     * start a second checkout.
     */
    @SuppressLint("RestrictedApi")
    private fun onCreateReservation() {
        determineCheckoutButtonStyleAndState(false)
        showLoadingDialog()
        if (parkViewModel.reservationZone != null) {
            runReservation(parkViewModel.reservationZone!!.internalZoneCode)
        }
    }

    private fun runReservation(internalZoneCode: String) {
        // The zone is queried again for the same time range, so the cart uses a current quote
        // rather than the one shown on screen.
        parkViewModel.queryReservationZone(internalZoneCode, startTime!!, endTime!!, object : ParkingSessionRepo.ReservationZoneQueryCallback {
            override fun onError(errorMessage: String) {
                handleAPIError(errorMessage)
            }

            override fun onSuccess(zones: ArrayList<ReservationZone>) {
                // An empty result falls back to the zone already held in the view model, so
                // checkout still continues with the older quote.
                reservationZone = if (zones.size > 0)
                    zones[0]
                else
                    parkViewModel.reservationZone

                parkViewModel.activeRequest.internalZoneCode = reservationZone!!.internalZoneCode
                parkViewModel.reservationZone = reservationZone

                val productId = reservationZone!!.zoneInfo!!.lotQuote!!.productId

                // A missing vehicle or billing method is sent as id 0.
                parkViewModel.addReservationToCart(
                    internalZoneCode,
                    productId,
                    startTime!!,
                    endTime!!,
                    parkViewModel.vehicle?.vehicleId ?: 0,
                    parkViewModel.billingMethod?.billingMethodId ?: 0,
                    ReservationCartCallbackAdapter(this@ReservationConfirmFragment, internalZoneCode))
            }
        })
    }

    /**
     * Loader visibility and button state change together here and in dismissLoadingDialog, so the
     * buttons stay disabled while the loader shows.
     */
    private fun showLoadingDialog() {
        binding.reserveConfirmationLoader.visibility = View.VISIBLE
        determineCheckoutButtonStyleAndState(false)
    }

    /**
     * Runs after the cart is created; it copies the order into activeRequest and then picks the
     * payment path.
     */
    class ReservationCartCallbackAdapter(private val fragment: ReservationConfirmFragment,private val internalZoneCode: String): ParkingSessionRepo.ReservationCartCallback {
        override fun onSuccess(response: ReservationCartResponse?) {
            val orderId = response!!.orderId.toString()
            fragment.parkViewModel.activeRequest.parkingActionType = 2
            fragment.parkViewModel.activeRequest.internalZoneCode = internalZoneCode
            fragment.parkViewModel.activeRequest.orderId = orderId
            // Requires a billing method to be selected, because it is dereferenced without a null
            // check.
            fragment.parkViewModel.activeRequest.selectedBillingMethodId = fragment.parkViewModel.billingMethod!!.billingMethodId
            // A new PriceDetail replaces any earlier one, so the confirm step and the analytics
            // event see the cart's total, not the quote's.
            fragment.parkViewModel.activeRequest.priceDetail = PriceDetail()
            fragment.parkViewModel.activeRequest.priceDetail!!.totalPrice = response.totalPrice
            // The cart total is written back into the zone's quote as a string, so the stored zone
            // shows the price that was actually charged.
            fragment.reservationZone!!.zoneInfo!!.lotQuote!!.totalCost = response.totalPrice.toString()
            fragment.parkViewModel.reservationZone = fragment.reservationZone
            // A Google Pay method opens the payment sheet, and confirmation waits for
            // onActivityResult; any other method is confirmed at once.
            if (fragment.parkViewModel.billingMethod?.billingType == BillingMethodTypes.GOOGLE_PAY.type) {
                fragment.launchGooglePaySheet()
            } else {
                fragment.parkViewModel.confirmReservation(fragment.parkViewModel.activeRequest, fragment.reservationCreateSessionCallback)
            }
        }

        override fun onError(errorMessage: String) {
            fragment.handleAPIError(errorMessage)
        }
    }

    /**
     * Final step for both payment paths, as confirmReservation and confirmGooglePayReservation
     * share the single instance below.
     */
    class ReservationCreateSessionCallbackAdapter(private val fragment: ReservationConfirmFragment): MitaVikRepo.Companion.ReservationCreateSessionCallback {
        override fun onSuccess(response: CreateSessionResponse?) {
            val parkingActionId = response?.parkingActionId
            // The expiry notification is scheduled only when the response carries a parking action
            // id.
            if (parkingActionId != null) {
                fragment.parkingNotificationProvider?.scheduleExpiry(parkingActionId.toInt(), fragment.dateStartTimeValue)
            }
            // The binding belongs to the view lifecycle, so the loader is touched only while a
            // view exists.
            if (fragment.view != null) fragment.dismissLoadingDialog()
            fragment.completeReservationSuccess(response)
        }

        override fun onError(errorMessage: String) {
            fragment.handleAPIError(errorMessage)
        }
    }

    /**
     * One shared instance, created with the fragment, so both confirm calls report to the same
     * fragment.
     */
    val reservationCreateSessionCallback = ReservationCreateSessionCallbackAdapter(this)

    private fun completeReservationSuccess(response: CreateSessionResponse?) {
        // Callbacks can arrive after the fragment is detached; in that case nothing is shown or
        // navigated.
        if (isAdded) {
            logTransientRegisterEvent()
            parkViewModel.clearSelections()
            parkViewModel.setRefreshEnabled(false)
            PaymentSuccessBottomDialogFragment.create().show(requireActivity().supportFragmentManager, PaymentSuccessBottomDialogFragment::class.java.simpleName)
            // Navigation waits 2000 ms so the success dialog stays visible. It pops up to
            // nav_graph inclusive, which clears the back stack and keeps the user from returning
            // to checkout. It runs only if the fragment still has a view.
            Handler().postDelayed({
                if (isAdded && view != null) findNavController().navigateToDirectionsWithOptions(
                    ClientNavDirections.actionGlobalParkingSessionFragment(),
                    NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
                )
            }, 2000)
            // The loader is shown again and the buttons stay disabled until the navigation takes
            // place.
            showLoadingDialog()
        }
    }

    /**
     * Shared error path for the zone query, the cart and the session callbacks; it re-enables the
     * buttons so the user can retry.
     */
    private fun handleAPIError(message: String) {
        if (!isAdded) return
        dismissLoadingDialog()
        zoneViewModel.value.toastLiveData.value = message
    }

    /**
     * Does nothing without a context; the sheet's result comes back to onActivityResult under
     * request code 991.
     */
    private fun launchGooglePaySheet() {
        context?.let {
            val googlePayUtils = GPayUtils(false, it, DefaultApiServiceFactory.defaultGson)
            val totalPrice = parkViewModel.activeRequest.priceDetail?.totalPrice
            if (totalPrice != null) {
                val countryCode = parkViewModel.activeRequest.zone?.countryCode ?: "USD"
                AutoResolveHelper.resolveTask(
                    googlePayUtils.loadPaymentData(totalPrice.setScale(2, RoundingMode.CEILING).toString(),
                        countryCode, parkViewModel.paymentOptions?.creditCardTypesAccepted ?: listOf()),
                    requireActivity(),
                    991
                )
            } else {
                zoneViewModel.value.toastLiveData.value =
                    "Unable to load total price for GPay. Please reload page."
                Logger.log("GPay error, reservations totalPrice is null")
            }
        }
    }

    /**
     * Hides the loader and re-enables whichever checkout button is visible.
     */
    private fun dismissLoadingDialog() {
        binding.reserveConfirmationLoader.visibility = View.GONE
        determineCheckoutButtonStyleAndState(true)
    }

    /**
     * Visibility follows the billing method, and the flag sets only whether the buttons are
     * enabled.
     */
    private fun determineCheckoutButtonStyleAndState(shouldEnableButtons: Boolean) {
        val billingMethod = parkViewModel.billingMethod
        val isGooglePayBillingMethod = billingMethod?.billingType == BillingMethodTypes.GOOGLE_PAY.type

        // Show the Google Pay button only for a Google Pay billing method, the confirm button otherwise
        binding.googlepayButton.root.visibility = if (isGooglePayBillingMethod) View.VISIBLE else View.GONE
        binding.buttonConfirmReservation.visibility = if (isGooglePayBillingMethod) View.GONE else View.VISIBLE

        binding.googlepayButton.root.isEnabled = shouldEnableButtons
        binding.buttonConfirmReservation.isEnabled = shouldEnableButtons
    }

    /**
     * Formats a span as zero-padded HH:MM:SS using integer division and remainders. For example,
     * 5,400,000 ms gives 1 hour ("01:"), then 30 minutes ("01:30:"), then 0 seconds, so the result
     * is "01:30:00". Hours from 10 up are not padded, so 125 hours gives "125:...". A negative
     * span has no positive part, so it gives "00:00:00".
     */
    private fun calculateDuration(startMillis: Long, endMillis: Long): String {
        var durationMillis = endMillis - startMillis
        val millisPerHour = 60 * 60000L
        val hours = durationMillis / millisPerHour
        durationMillis %= millisPerHour
        var duration = if (hours > 0) (if (hours < 10) "0" else "") + hours + ":" else "00:"

        val minutes = durationMillis / 60000
        durationMillis %= 60000
        duration = if(minutes > 0) (if (minutes < 10) duration + "0" else duration) + minutes + ":" else duration + "00:"
        val seconds = durationMillis / 1000
        duration = if(seconds > 0) (if (seconds < 10) duration + "0" else duration) + seconds else duration + "00"
        return duration
    }

    @SuppressLint("SetTextI18n")
    private fun calculateDuration(startTime: ZonedDateTime, stopTime: ZonedDateTime): String {
        return calculateDuration(startTime.toInstant().toEpochMilli(), stopTime.toInstant().toEpochMilli())
    }

    @SuppressLint("SetTextI18n")
    private fun getModifiedStartEndDateString(start: String, end: String, timeZone: String): SpannableStringBuilder {
        val viewBuilder = SpannableStringBuilder()
        var startEnd = start + " " + timeZone
        val startString = SpannableString(startEnd)
        startString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.tab_grey, null)),
            0, startEnd.length, 0
        )

        viewBuilder.append(startString)

        val hyphen = SpannableString(" - ")
        hyphen.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.light_grey, null)),
            0, 3, 0
        )

        viewBuilder.append(hyphen)

        startEnd = end + " " + timeZone
        val endString = SpannableString(startEnd)
        endString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.tab_grey, null)),
            0, startEnd.length, 0
        )

        viewBuilder.append(endString)

        return viewBuilder
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are matched on result code alone; the Google Pay sheet is the only result this
        // screen starts.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // On success the Google Pay token is stored on activeRequest, then the reservation
                // is confirmed through the shared session callback. A null intent leaves the
                // loader showing.
                data?.let {
                    parkViewModel.activeRequest.digitalPayPaymentInfo = GPayUtils.toPaymentInfo(it)
                    parkViewModel.confirmGooglePayReservation(parkViewModel.activeRequest, reservationCreateSessionCallback)
                }
            }
            // A cancel only hides the loader and re-enables the button, so the order in the cart
            // can still be paid with another tap.
            Activity.RESULT_CANCELED -> {
                Logger.log("GPay checkout cancelled")
                dismissLoadingDialog()
            }
            // The status message is shown only if the intent carries a status, but the loader is
            // hidden in either case.
            AutoResolveHelper.RESULT_ERROR -> {
                val status = AutoResolveHelper.getStatusFromIntent(data)
                status?.let {
                    Logger.log("GPay checkout error: ${status.getStatusCode()} ${status.getStatusMessage()}")
                    zoneViewModel.value.toastLiveData.value = status.getStatusMessage()
                }
                dismissLoadingDialog()
            }
        }
    }

    private fun logTransientRegisterEvent() {
        // Uses the zone set in runReservation. If no price detail is set, totalPrice.toString() on
        // the null value sends the text "null".
        if(context == null) return

        // Log the transient purchase event for the reserved zone
        reservationZone?.let {
            BrazeCustomEvents.logTransientPurchase(
                requireContext(),
                supplierID = it.supplierId,
                supplierName = it.supplierName ?: "",
                signageCode = it.signageCode,
                cityState = AddressLabel(it.zoneInfo?.city, it.zoneInfo?.state),
                totalPrice = parkViewModel.activeRequest.priceDetail?.totalPrice.toString()
            )
        }
    }

    companion object
}
