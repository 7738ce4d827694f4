/*
 * Shows a parking zone's reservation details and lets a user pick a start and end time, a vehicle
 * and a payment method before going on to checkout. onViewCreated first loads the user's billing
 * methods and vehicles, then reads the navigation arguments into zoned start and end times and
 * calls loadData. loadData queries the reservation zone for that window, stores the first result
 * here and in parkViewModel, and then calls init, which fills the header and calls setupFields for
 * cost, payment, vehicle, amenities and hours. Each change in the time pickers rewrites the time
 * labels, recomputes the duration and calls loadData again, so the quote is refreshed for the new
 * window. Selections are kept in parkViewModel and its activeRequest, which onBookReservation
 * checks before it navigates.
 */
package com.mitavik.android.client.fragment

import ui.adapters.PaymentMethodViewHolder
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.binding.BookReservationDetailBinding
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.android.client.fragment.payments.PaymentsBottomSheet
import com.mitavik.parkcolumbus.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import deeplink.AuthFlowLinks
import app.analytics.events.BookReservationAccountSelectionEvent
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.ZoneServices
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.LotQuote
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLink
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.extensions.navigateFromFragmentWithArgs
import io.mitavik.ui.extensions.navigateUpFromFragment
import io.mitavik.ui.extensions.setupToolbarWithFragment
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.utils.DateFormats
import java.math.BigDecimal
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import pickers.DateTimePickerDialog
import app.reminders.NetworkUtils

/**
 * Acts as its own click listener for the detail sections and as the payment list listener for the
 * payments bottom sheet.
 */
class BookReservationFragment :
    AppBaseFragment(),
    PaymentMethodViewHolder.PaymentClickListener,
    View.OnClickListener {

    /**
     * Filled in onViewCreated before loadData runs. setupFields uses it to choose a default
     * payment, and onPaymentAdd uses it to choose between the payment flow and the bottom sheet.
     */
    var billingMethods: List<BillingMethod> = emptyList()
    /**
     * Filled together with billingMethods; passed to setupFields through init so that an empty
     * list shows the empty vehicle state.
     */
    private var vehicles: List<Vehicle> = emptyList()
    /**
     * Set only by a successful loadData callback, to the first zone returned. init, setupFields,
     * displayAmenities and onBookReservation dereference it with !!, so they must run only after
     * that callback.
     */
    private var mReservationZone: ReservationZone? = null
    /**
     * Wraps the zone's lotQuote when there is one, and stays null otherwise.
     */
    private var mLotQuote: LotQuote? = null
    /**
     * Created in onPaymentAdd only when billingMethods is non-empty; listPaymentClick dismisses it
     * with !!, so that callback relies on the sheet having been shown first.
     */
    private var paymentsBottomSheet: PaymentsBottomSheet? = null

    /**
     * String forms of the window; onBookReservation passes them on with !!, so they must be set
     * before the book button is used.
     */
    var startTime: String? = null
    var endTime: String? = null
    /**
     * Epoch milliseconds of the window, first read from the arguments and then rewritten by the
     * pickers.
     */
    var dateStartTimeValue = 0L
    var dateEndTimeValue = 0L
    /**
     * Zone id and abbreviation taken from the arguments. timeZoneId is given to ZoneId.of and
     * TimeZone.getTimeZone each time a time is shown or converted, and the abbreviation is
     * appended to each time label.
     */
    var timeZoneAbbr: String? = null
    var timeZoneId: String? = null
    /**
     * The selected window in the zone's own time zone. They are lateinit and are first assigned in
     * onViewCreated, so loadData, updateDuration and the pickers may run only after that.
     */
    private lateinit var dateStartTime: ZonedDateTime
    private lateinit var dateEndTime: ZonedDateTime

    /**
     * Assigned in onCreateView and read from then on through the viewLifecycle delegate.
     */
    var binding by viewLifecycle<BookReservationDetailBinding>()

    /**
     * Runs only for logged-in users (from setupFields); a click on any of these views goes to
     * onClick, which dispatches by view id.
     */
    private fun bindClicks() {
        binding.paymentSection.setOnClickListener(this)
        binding.vehicleSection.setOnClickListener(this)
        binding.bookReservationEndTime.setOnClickListener(this)
        binding.bookReservationStartTime.setOnClickListener(this)
        binding.navContainer.setOnClickListener(this)
    }

    /**
     * Called from asynchronous query callbacks, so it returns early when the fragment is no longer
     * added and the binding cannot be touched.
     */
    private fun dismissLoadingDialog() {
        if (!isAdded)
            return

        binding.reservationDetailProgress.visibility = View.GONE
    }

    /**
     * Hides every amenity icon and label first, so that a reload after a time change does not
     * leave icons from an earlier zone visible. setAmenity then shows the ones this zone lists.
     */
    private fun displayAmenities() {
        binding.amenityCoveredParking.visibility = View.GONE
        binding.amenityCoveredParkingLabel.visibility = View.GONE
        binding.amenityEvCharging.visibility = View.GONE
        binding.amenityEvChargingLabel.visibility = View.GONE
        binding.amenityHandicapAccessible.visibility = View.GONE
        binding.amenityHandicapAccessibleLabel.visibility = View.GONE
        binding.amenityInAndOut.visibility = View.GONE
        binding.amenityInAndOutLabel.visibility = View.GONE
        binding.amenityMobilePermit.visibility = View.GONE
        binding.amenityMobilePermitLabel.visibility = View.GONE
        binding.amenitySelfParking.visibility = View.GONE
        binding.amenitySelfParkingLabel.visibility = View.GONE
        binding.amenityPaved.visibility = View.GONE
        binding.amenityPavedLabel.visibility = View.GONE
        binding.amenityOversizedVehicle.visibility = View.GONE
        binding.amenityOversizedVehicleLabel.visibility = View.GONE
        binding.amenitySecurity.visibility = View.GONE
        binding.amenitySecurityLabel.visibility = View.GONE
        binding.amenityTailgate.visibility = View.GONE
        binding.amenityTailgateLabel.visibility = View.GONE
        binding.amenityValet.visibility = View.GONE
        binding.amenityValetLabel.visibility = View.GONE
        binding.amenityMotorcycleParking.visibility = View.GONE
        binding.amenityMotorcycleParkingLabel.visibility = View.GONE
        binding.amenityAirportShuttle.visibility = View.GONE
        binding.amenityAirportShuttleLabel.visibility = View.GONE

        // showLeft ends true once any service makes setAmenity return true: showRight is true only
        // on the first such service, and the or keeps the flag set afterwards. For example,
        // results false, true, false give showLeft false, true, true.
        var showLeft = false

        var showRight: Boolean
        var res: Boolean
        // Services with a null code count as false and show nothing.
        for (i in 0 until mReservationZone!!.zoneServices.size) {
            res = if (mReservationZone!!.zoneServices[i].code != null) {
                val code = mReservationZone!!.zoneServices[i].code
                code?.let {
                    return@let setAmenity(code)
                } ?: run {
                    false
                }
            } else {
                false
            }
            showRight = res && !showLeft
            showLeft = showLeft or showRight
        }

        // With at least one service the container is shown, even if no code matched; the left
        // column is shown only if some code returned true. With no services the container and its
        // divider are hidden.
        if (mReservationZone!!.zoneServices.size > 0) {
            binding.bookReservationAmenitiesContainer.visibility = View.VISIBLE

            if (showLeft) {
                binding.amenitiesLeftColumn.visibility = View.VISIBLE
            } else {
                binding.amenitiesLeftColumn.visibility = View.GONE
            }
        } else {
            binding.bookReservationAmenitiesContainerDivider.visibility = View.GONE
            binding.bookReservationAmenitiesContainer.visibility = View.GONE
        }
    }

    /**
     * Fills the header from mReservationZone and then calls setupFields. It returns early when the
     * fragment is detached, because it runs from the query callback.
     */
    private fun init() {
        if (!isAdded) {
            return
        }

        // populate the views
        if (mReservationZone!!.locationName != null) {
            binding.collapsingToolbar.title = mReservationZone!!.locationName
            binding.reservationLocationName.text = mReservationZone!!.locationName

            if (mReservationZone!!.zoneInfo != null) {
                // set address
                var street = mReservationZone!!.zoneInfo!!.street
                val city = mReservationZone!!.zoneInfo!!.city
                var state = mReservationZone!!.zoneInfo!!.state
                var postalCode = mReservationZone!!.zoneInfo!!.zipCode

                // Builds the address by chaining non-empty parts; a part that is null or empty is
                // skipped. For example, street "100 Main", city "Columbus", state "OH" and zip
                // "43215" give "100 Main, Columbus, OH, 43215", and only city "Columbus" with zip
                // "43215" gives "Columbus, 43215".
                if (street != null && city != null && street.isNotEmpty() && city.isNotEmpty()) {
                    street += ", $city"
                } else if (city != null && city.isNotEmpty()) {
                    street = city
                }

                // When the state is set but the street is empty, neither branch runs and the state
                // stands alone, so the street and city are dropped.
                if (street != null && state != null && street.isNotEmpty() && state.isNotEmpty()) {
                    state = "$street, $state"
                } else if (state == null || state.isEmpty()) {
                    state = street
                }

                if (state != null && postalCode != null && state.isNotEmpty() && postalCode.isNotEmpty()) {
                    postalCode = "$state, $postalCode"
                } else if (postalCode == null || postalCode.isEmpty()) {
                    postalCode = state
                }

                binding.reservationLocationAddress.text = postalCode

                // set description
                if (mReservationZone!!.zoneInfo!!.description != null && mReservationZone!!.zoneInfo!!.description != "") {
                    val parsedHtml: Spanned

                    // The flag-taking fromHtml overload exists only from API level 24, so older
                    // devices use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        parsedHtml = Html.fromHtml(mReservationZone!!.zoneInfo!!.description, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        parsedHtml = Html.fromHtml(mReservationZone!!.zoneInfo!!.description)
                    }

                    binding.bookReservationDescription.text = parsedHtml
                    binding.bookReservationDescriptionLabel.visibility = View.VISIBLE
                    binding.bookReservationDescription.visibility = View.VISIBLE
                } else {
                    binding.bookReservationDescriptionLabel.visibility = View.GONE
                    binding.bookReservationDescription.visibility = View.GONE
                }
            }
        }

        if (mReservationZone!!.zoneInfo != null) {
            if (mReservationZone!!.zoneInfo!!.zoneEntranceImageUrl != null) {
                val zoneImageUrl = mReservationZone!!.zoneInfo!!.zoneEntranceImageUrl

                // Loads the entrance image into the header, cropped to fit, with a placeholder
                // shown while it loads. The veil overlay is shown only after a successful load.
                Picasso.get()
                    .load(zoneImageUrl)
                    .placeholder(R.mipmap.defaut_header_image_bg)
                    .fit().centerCrop()
                    .into(binding.header, object : Callback {
                        // Picasso reports the result asynchronously, so the isAdded check keeps it
                        // from touching the binding after the fragment has been removed.
                        override fun onSuccess() {
                            if (!isAdded)
                                return

                            binding.eventVeil.veil.visibility = View.VISIBLE
                        }

                        // A failed load leaves the placeholder in place and the veil hidden.
                        override fun onError(e: Exception) {}
                    })
            }
        }

        // Uses the vehicles list that onViewCreated filled before loadData was called.
        setupFields(vehicles)
    }

    /**
     * Queries reservation zones for the window; with a null zone code it only hides the progress
     * bar. A non-empty success makes the first zone current, writes it and the request fields into
     * parkViewModel, and rebuilds the page through init. An empty success only hides the progress
     * bar, and an error shows a toast and navigates up.
     */
    fun loadData(internalZoneCode: String?, startTime: String, endTime: String) {
        val locale = Locale.getDefault()
        val tz = TimeZone.getTimeZone("UTC")
        // Request times are sent in UTC. The start and stop fields are formatted from
        // dateStartTime and dateEndTime, not from the startTime and endTime strings passed in.
        val formatter = DateFormats.getFormatterForTimeZone("yyyy-MM-dd'T'HH:mm:ss.SS", locale, tz)

        if (internalZoneCode != null) {
            parkViewModel.queryReservationZone(internalZoneCode, startTime, endTime, object : ParkingSessionRepo.ReservationZoneQueryCallback {
                override fun onSuccess(reservationZones: ArrayList<ReservationZone>) {
                    // Only the first zone is used; any others in the list are ignored.
                    if (reservationZones!!.size > 0) {
                        mReservationZone = reservationZones[0]
                        parkViewModel.reservationZone = mReservationZone
                        parkViewModel.paymentOptions = mReservationZone!!.parkInfo?.paymentOptions
                        parkViewModel.activeRequest.parkingActionType = 2
                        parkViewModel.activeRequest.internalZoneCode = internalZoneCode

                        this@BookReservationFragment.startTime = startTime
                        this@BookReservationFragment.endTime = endTime
                        parkViewModel.activeRequest.parkingStartTimeUtc = formatter.format(dateStartTime)
                        parkViewModel.activeRequest.parkingStopTimeUtc = formatter.format(dateEndTime)

                        // mLotQuote is null when the zone has no zoneInfo or no lotQuote.
                        mLotQuote = mReservationZone!!.zoneInfo?.lotQuote?.let { LotQuote(it) }
                        parkViewModel.reservationZone = mReservationZone

                        init()
                    }

                    // Runs after init on success and on an empty result, so the progress bar shown
                    // by the pickers is hidden in both cases.
                    dismissLoadingDialog()
                }

                // Leaves this screen on any query error, including one caused by a window chosen
                // in a picker.
                override fun onError(errorMessage: String) {
                    dismissLoadingDialog()
                    zoneViewModel.value.showToast(getString(R.string.no_results_found))
                    this@BookReservationFragment.navigateUpFromFragment()
                }
            })
        } else {
            dismissLoadingDialog()
        }
    }

    /**
     * Opens a picker for the end time in 15-minute steps. An end time earlier than the start is
     * first moved up to the start, so the default shown is never before it.
     */
    private fun onEndTimeClick() {
        val startTime = dateStartTime

        if (dateEndTime.isBefore(dateStartTime)) {
            dateEndTime = dateStartTime
        }

        // withZoneSameLocal keeps the wall-clock time and changes only the zone. The picker works
        // in the device zone, so this makes it show the zone's local time: 14:00 in the zone is
        // shown as 14:00 even when the device is set to another zone.
        val endTime = dateEndTime.withZoneSameLocal(ZoneId.systemDefault())
        val context = context ?: return

        val builder = DateTimePickerDialog.Builder(context)
            .mainColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .titleTextColor(Color.WHITE)
            .minutesStep(15)
            .futureOnly()

        // The earliest end allowed is 15 minutes after the start; a start of 10:00 gives a minimum
        // end of 10:15 in zone wall-clock time.
        val endTimeIntervalMilli = startTime.plusMinutes(15L).withZoneSameLocal(ZoneId.systemDefault())

        builder.defaultDate(Date(endTime.toInstant().toEpochMilli()))
            .minDate(Date(endTimeIntervalMilli.toInstant().toEpochMilli()))
            .displayListener { }
            .title(getString(R.string.dialog_select_end_time))
            .listener { endDate ->
                if (!isAdded)
                    return@listener

                // The progress bar stays visible until loadData's callback calls
                // dismissLoadingDialog.
                showLoadingDialog()

                // Reverses the shift made for the picker: the chosen wall-clock time is placed
                // back in the zone's time zone.
                val dTime = endDate.toInstant().atZone(ZoneId.systemDefault()).withZoneSameLocal(ZoneId.of(timeZoneId))
                val dateTimeFormatter = DateFormats.getFormatterForTimeZone("h:mm a", Locale.getDefault(), TimeZone.getTimeZone(timeZoneId))
                val strDate = NetworkUtils.formatDayLabel(context.resources.getString(R.string.today), dTime.toInstant(), TimeZone.getTimeZone(timeZoneId))

                dateEndTime = dTime
                // Keeps the epoch-millisecond copy in step with the zoned value.
                dateEndTimeValue = dateEndTime.toInstant().toEpochMilli()
                binding.bookReservationEndTime.text = "$strDate, ${dateTimeFormatter.format(dTime)} $timeZoneAbbr"
                updateDuration()

                // reload page data
                val formatter = DateFormats.getFormatter("yyyy-MM-dd'T'HH:mm:ss.SS", Locale.getDefault())
                // This formatter is built without a time zone, unlike the zone-specific one used
                // in onViewCreated.
                val newStartTime = formatter.format(dateStartTime)
                val newEndTime = formatter.format(dateEndTime)
                loadData(parkViewModel.activeRequest.internalZoneCode, newStartTime, newEndTime)
            }
            .display()
    }

    /**
     * Opens a picker for the start time in 15-minute steps, never earlier than the current time.
     * If the new start leaves less than 15 minutes before the current end, the end is moved. It
     * then reloads the quote as onEndTimeClick does.
     */
    private fun onStartTimeClick() {
        // Takes the current instant in the zone's time zone and then shifts that wall clock into
        // the device zone, so that the picker's minimum is the zone's local "now".
        val minStartTime = ZonedDateTime.now().withZoneSameInstant(ZoneId.of(timeZoneId)).withZoneSameLocal(ZoneId.systemDefault())
        var startTime = dateStartTime
        startTime = startTime.withZoneSameLocal(ZoneId.systemDefault())
        val context = context ?: return

        val builder = DateTimePickerDialog.Builder(context)
            .mainColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .titleTextColor(Color.WHITE)
            .minutesStep(15)
            .futureOnly()

        builder.defaultDate(Date(startTime.toInstant().toEpochMilli()))
            .minDate(Date(minStartTime.toInstant().toEpochMilli()))
            .displayListener { }
            .title(getString(R.string.dialog_select_start_time))
            .listener { date ->
                if (!isAdded)
                    return@listener

                showLoadingDialog()

                // Returns the picked wall-clock time to the zone's time zone, as onEndTimeClick
                // does.
                val dTime = date.toInstant().atZone(ZoneId.systemDefault()).withZoneSameLocal(ZoneId.of(timeZoneId))
                val timeFormatter = DateFormats.getFormatterForTimeZone("h:mm a", Locale.getDefault(), TimeZone.getTimeZone(timeZoneId))
                val strDate = NetworkUtils.formatDayLabel(context.resources.getString(R.string.today), dTime.toInstant(), TimeZone.getTimeZone(timeZoneId))
                val formattedStartTime = timeFormatter.format(dTime.toInstant())

                dateStartTime = dTime
                dateStartTimeValue = dateStartTime.toInstant().toEpochMilli()

                binding.bookReservationStartTime.text = "$strDate, $formattedStartTime $timeZoneAbbr"

                // If the end time is less than 15 minutes from the start time, update end time to 3 hours from start time.
                if (dateStartTime.isAfter(dateEndTime.minusMinutes(15L))) {
                    // For example, a new start of 10:00 and an end of 10:10: 10:00 is after 9:55,
                    // so the end becomes 13:00 and its label is rewritten. An end of 10:15 leaves
                    // 10:00 not after 10:00, so the end is kept.
                    dateEndTime = dateStartTime.plusHours(3)
                    val formattedEndDate = NetworkUtils.formatDayLabel(context.resources.getString(R.string.today), dateEndTime.toInstant(), TimeZone.getTimeZone(timeZoneId))
                    val formattedEndTime = timeFormatter.format(dateEndTime.toInstant())
                    binding.bookReservationEndTime.text = "$formattedEndDate, $formattedEndTime $timeZoneAbbr"
                }

                // Runs after any change to the end, so the duration matches both labels.
                updateDuration()

                // reload page data
                val formatter = DateFormats.getFormatter("yyyy-MM-dd'T'HH:mm:ss.SS", Locale.getDefault())
                val newStartTime = formatter.format(dateStartTime)
                val newEndTime = formatter.format(dateEndTime)
                loadData(parkViewModel.activeRequest.internalZoneCode, newStartTime, newEndTime)
            }
            .display()
    }

    // Sets amenities flag in design
    private fun setAmenity(code: ZoneServices.ZoneServicesCode): Boolean {
        // Shows the icon and label for one service code. The return value is true only for the
        // codes in the first group (covered through elevator) and drives showLeft in
        // displayAmenities; every other code, including unknown ones, returns false. ATM,
        // elevator, height clearance and restrooms are not among the views that displayAmenities
        // hides first.
        when (code) {
            ZoneServices.ZoneServicesCode.COVERED, ZoneServices.ZoneServicesCode.COVERED_ALTERNATIVE -> {
                binding.amenityCoveredParking.visibility = View.VISIBLE
                binding.amenityCoveredParkingLabel.visibility = View.VISIBLE
                return true
            }
            ZoneServices.ZoneServicesCode.CHARGE -> {
                binding.amenityEvCharging.visibility = View.VISIBLE
                binding.amenityEvChargingLabel.visibility = View.VISIBLE
                return true
            }
            ZoneServices.ZoneServicesCode.HANDICAP_ACCESSIBLE, ZoneServices.ZoneServicesCode.DISABLED -> {
                binding.amenityHandicapAccessible.visibility = View.VISIBLE
                binding.amenityHandicapAccessibleLabel.visibility = View.VISIBLE
                return true
            }
            ZoneServices.ZoneServicesCode.INOUT -> {
                binding.amenityInAndOut.visibility = View.VISIBLE
                binding.amenityInAndOutLabel.visibility = View.VISIBLE
                return true
            }
            ZoneServices.ZoneServicesCode.MOBILE_ACCEPTED -> {
                binding.amenityMobilePermit.visibility = View.VISIBLE
                binding.amenityMobilePermitLabel.visibility = View.VISIBLE
                return true
            }
            ZoneServices.ZoneServicesCode.SELF_PARK -> {
                binding.amenitySelfParking.visibility = View.VISIBLE
                binding.amenitySelfParkingLabel.visibility = View.VISIBLE
                return true
            }
            ZoneServices.ZoneServicesCode.MOTOR -> {
                binding.amenityMotorcycleParking.visibility = View.VISIBLE
                binding.amenityMotorcycleParkingLabel.visibility = View.VISIBLE
                return true
            }
            ZoneServices.ZoneServicesCode.ATM -> {
                binding.amenityAtm.visibility = View.VISIBLE
                binding.amenityAtmLabel.visibility = View.VISIBLE
                return true
            }
            ZoneServices.ZoneServicesCode.ELEVATOR -> {
                binding.amenityElevator.visibility = View.VISIBLE
                binding.amenityElevatorLabel.visibility = View.VISIBLE
                return true
            }
            ZoneServices.ZoneServicesCode.PAVED -> {
                binding.amenityPaved.visibility = View.VISIBLE
                binding.amenityPavedLabel.visibility = View.VISIBLE
                return false
            }
            ZoneServices.ZoneServicesCode.OVERSIZED_VEHICLES -> {
                binding.amenityOversizedVehicle.visibility = View.VISIBLE
                binding.amenityOversizedVehicleLabel.visibility = View.VISIBLE
                return false
            }
            ZoneServices.ZoneServicesCode.SECURE -> {
                binding.amenitySecurity.visibility = View.VISIBLE
                binding.amenitySecurityLabel.visibility = View.VISIBLE
                return false
            }
            ZoneServices.ZoneServicesCode.TAILGATE_ALLOWED -> {
                binding.amenityTailgate.visibility = View.VISIBLE
                binding.amenityTailgateLabel.visibility = View.VISIBLE
                return false
            }
            ZoneServices.ZoneServicesCode.VALET -> {
                binding.amenityValet.visibility = View.VISIBLE
                binding.amenityValetLabel.visibility = View.VISIBLE
                return false
            }
            ZoneServices.ZoneServicesCode.AIRPORT_SHUTTLE -> {
                binding.amenityAirportShuttle.visibility = View.VISIBLE
                binding.amenityAirportShuttleLabel.visibility = View.VISIBLE
                return false
            }
            // Shows the print-permit banner, then falls through to the final return false.
            ZoneServices.ZoneServicesCode.MUST_PRINT_PERMIT -> {
                binding.bannerLayout.printPermitBanner.visibility = View.VISIBLE
            }
            ZoneServices.ZoneServicesCode.HEIGHT_CLEARANCE -> {
                binding.amenityHeightClearance.visibility = View.VISIBLE
                binding.amenityHeightClearanceLabel.visibility = View.VISIBLE
                return false
            }
            ZoneServices.ZoneServicesCode.RESTROOMS -> {
                binding.amenityRestrooms.visibility = View.VISIBLE
                binding.amenityRestroomsLabel.visibility = View.VISIBLE
            }
            else -> {}
        }
        return false
    }

    /**
     * Sets up everything below the header. It wires the book button, fills the payment and vehicle
     * sections for logged-in users, then shows cost, amenities and hours. Each zone reload calls
     * it again through init, so the visibility of each section is set on every call.
     */
    private fun setupFields(vehicles: List<Vehicle>) {
        if (!isAdded)
            return

        // A logged-out user is sent to the account selection link. A logged-in user needs both a
        // vehicle and a billing method in parkViewModel before onBookReservation runs; otherwise a
        // toast is shown.
        binding.buttonBookReservation.setOnClickListener {
            if (parkViewModel.isLoggedOut()) {
                analyticsLogger.logEvent(BookReservationAccountSelectionEvent())
                this@BookReservationFragment.navigateFromFragmentToDeepLink(AuthFlowLinks.selection())
            } else {
                if (parkViewModel.vehicle != null && parkViewModel.billingMethod != null) {
                    onBookReservation()
                } else {
                    zoneViewModel.value.showToast(
                        getString(R.string.error_missing_vehicle_payment)
                    )
                }
            }
        }

        // if user is not logged in hide vehicle and payment sections
        if (!parkViewModel.isLoggedIn()) {
            binding.vehicleSection.visibility = View.GONE
            binding.paymentSection.visibility = View.GONE
        } else {
            bindClicks()

            //
            // payment data
            //
            val paymentToSet = parkViewModel.billingMethod
            // Payment choice: with no billing methods the section shows it is unavailable.
            // Otherwise the stored method, or the first one when none is stored, is used only if
            // BillingMethodFilters accepts it for the zone's payment options; if not, the free
            // state is shown and nothing is stored.
            if (billingMethods.isEmpty()) {
                binding.paymentSection.showUnavailableState()
            } else if (paymentToSet == null) {
                // nothing set.. auto select first payment method
                val first = billingMethods.first()
                val paymentOptions = parkViewModel.paymentOptions
                if (BillingMethodFilters.isAccepted(paymentOptions, first)) {
                    parkViewModel.billingMethod = first
                    binding.paymentSection.setupBillingInfo(first)
                } else {
                    binding.paymentSection.showFreeState()
                }
            } else {
                val paymentOptions = parkViewModel.paymentOptions
                if (BillingMethodFilters.isAccepted(paymentOptions, paymentToSet)) {
                    parkViewModel.billingMethod = paymentToSet
                    binding.paymentSection.setupBillingInfo(paymentToSet)
                } else {
                    binding.paymentSection.showFreeState()
                }
            }

            //
            // vehicle data
            //
            val vehicleToSet = parkViewModel.vehicle
            // Vehicle choice: the stored vehicle is kept, or the first vehicle is chosen when none
            // is stored. Either way it is written into activeRequest as the record and its id.
            // With no vehicles the empty state is shown and activeRequest is left as it was.
            if (vehicles.isEmpty()) {
                binding.vehicleSection.showEmptyState()
            } else if (vehicleToSet == null) {
                // nothing set.. auto select first vehicle
                val first = vehicles.first()
                parkViewModel.vehicle = first
                binding.vehicleSection.setVehicle(first)
                parkViewModel.activeRequest.internalVehicleRecord = first
                parkViewModel.activeRequest.vehicleId = first.vehicleId
            } else {
                binding.vehicleSection.setVehicle(vehicleToSet)
                parkViewModel.activeRequest.internalVehicleRecord = vehicleToSet
                parkViewModel.activeRequest.vehicleId = vehicleToSet.vehicleId
            }
        }

        // cost view
        if (mReservationZone!!.zoneInfo != null) {
            // The cost block is shown only when the quote has a total cost; with no zoneInfo or no
            // total, both the container and its divider are hidden.
            if (mReservationZone!!.zoneInfo!!.lotQuote?.totalCost != null) {
                val mTotalCost = mReservationZone!!.zoneInfo!!.lotQuote!!.totalCost.toDouble()

                // Always formats as US-dollar currency, whatever the device locale; the same
                // string goes into the checkout button text.
                val cost = NumberFormat.getCurrencyInstance(Locale.US).format(mTotalCost)
                binding.bookReservationTotalCost.text = cost
                binding.buttonBookReservation.text = resources.getString(R.string.proceed_to_checkout_with_price, cost)

                binding.bookReservationTotalCost.visibility = View.VISIBLE
                binding.bookReservationCostContainerDivider.visibility = View.VISIBLE
                binding.bookReservationCostContainer.visibility = View.VISIBLE

                // setup discount label, if there is a discount
                if (mReservationZone!!.zoneInfo!!.lotQuote!!.pricingLines != null) {
                    // Adds up the values of all pricing lines whose type is "discount", in any
                    // letter case, using BigDecimal. Lines of 2 and 1.5 give 3.5.
                    var discountValue: BigDecimal? = null
                    val pricingLines = mReservationZone?.zoneInfo?.lotQuote?.pricingLines

                    if (pricingLines != null) {
                        for (i in pricingLines.indices) {
                            if (pricingLines[i].type.equals("discount", ignoreCase = true)) {
                                if (discountValue == null) {
                                    discountValue = BigDecimal(pricingLines[i].value)
                                } else {
                                    discountValue = discountValue.add(BigDecimal(pricingLines[i].value))
                                }
                            }
                        }
                    }

                    // With no discount lines the label is hidden. A sum of exactly zero leaves the
                    // label's visibility as it was.
                    discountValue?.let {
                        if (discountValue.signum() != 0) {
                            binding.bookReservationDiscountLabel.visibility = View.VISIBLE
                            // The original-value label shows totalCost minus the summed discounts:
                            // a total of 10 with a sum of 3.5 shows 6.5.
                            val totalCostValue = BigDecimal(mReservationZone!!.zoneInfo!!.lotQuote!!.totalCost)
                            binding.bookReservationOriginalValue.text = formatCurrency(
                                totalCostValue.subtract(discountValue)
                            )
                            binding.bookReservationTotalDiscount.text = formatCurrency(
                                discountValue
                            )
                        }
                    } ?: run {
                        binding.bookReservationDiscountLabel.visibility = View.GONE
                    }
                }
            } else {
                binding.bookReservationCostContainerDivider.visibility = View.GONE
                binding.bookReservationCostContainer.visibility = View.GONE
            }
        } else {
            binding.bookReservationCostContainerDivider.visibility = View.GONE
            binding.bookReservationCostContainer.visibility = View.GONE
        }

        // amenities view
        displayAmenities()

        // hours of operation view
        if (mReservationZone!!.zoneInfo != null) {
            // Each comma in the hours text becomes a line break, so "Mon-Fri 8-6,Sat 9-5" is shown
            // on two lines.
            if (mReservationZone!!.zoneInfo!!.hoursOfOperation != null) {
                binding.bookReservationHoursContainerDivider.visibility = View.VISIBLE
                binding.bookReservationHoursContainer.visibility = View.VISIBLE
                binding.bookReservationHours.visibility = View.VISIBLE
                binding.bookReservationHours.text = mReservationZone!!.zoneInfo!!.hoursOfOperation?.replace(",", "\n")
                // Returns early so that the hiding below runs only when there is no zoneInfo or no
                // hours.
                return
            }
        }

        binding.bookReservationHoursContainerDivider.visibility = View.GONE
        binding.bookReservationHoursContainer.visibility = View.GONE
    }

    private fun showLoadingDialog() {
        binding.reservationDetailProgress.visibility = View.VISIBLE
    }

    /**
     * Splits the window into whole days, hours and minutes by integer division, dropping seconds,
     * and leaves out any unit that is zero. For example, 90,900,000 ms is 1 day (86,400,000) with
     * 4,500,000 left, which is 1 hour and 15 minutes, giving "1d 1h 15m". An end before the start
     * gives negative parts, so the text stays empty.
     */
    fun updateDuration() {
        // Both values are epoch milliseconds, so the difference does not depend on the time zones
        // of the two values.
        val dateDifference = dateEndTime.toInstant().toEpochMilli() - dateStartTime.toInstant().toEpochMilli()

        //  Set up constants for calculating day/hour/minute difference between timestamps
        val numMillisecsInHour = 60 * 60 * 1000
        val numMillisecsInDay = 24 * numMillisecsInHour

        // Calculate the number of full days and remainder ms
        val durationDays = dateDifference / numMillisecsInDay
        val remainderAfterDays = dateDifference % numMillisecsInDay

        // Calculate the number of hours and remainder ms
        val durationHrs = remainderAfterDays / numMillisecsInHour
        val remainderAfterHrs = remainderAfterDays % numMillisecsInHour

        // Calculate the number of minutes
        val durationMins = remainderAfterHrs / (60 * 1000)

        var durationString = ""

        // check the days, hrs and minutes to add appropriate label or remove the item when is zero
        if (durationDays > 0) {
            durationString += durationDays.toString() + "d "
        }

        if (durationHrs > 0) {
            durationString += durationHrs.toString() + "h "
        }

        if (durationMins > 0) {
            durationString += durationMins.toString() + "m"
        }

        binding.bookReservationDuration.text = durationString
    }

    /**
     * Opens a maps app with directions to the zone's first GPS point through an ACTION_VIEW
     * intent. It does nothing before a zone is loaded, and it expects gpsPoints to be non-null and
     * non-empty.
     */
    @SuppressLint("TimberArgCount")
    fun goToNavigation() {
        Logger.debug("BookReservation", "Google Navigation")

        if (mReservationZone != null) {
            val lat = mReservationZone!!.gpsPoints!![0].latitude
            val lng = mReservationZone!!.gpsPoints!![0].longitude

            val navigationIntentUri = Uri.parse("http://maps.google.com/maps?daddr=$lat, $lng")
            val mapIntent = Intent(Intent.ACTION_VIEW, navigationIntentUri)
            startActivity(mapIntent)
        }
    }

    /**
     * Stores the choice in parkViewModel, closes the sheet (which must have been opened by
     * onPaymentAdd) and shows the method in the payment section.
     */
    override fun listPaymentClick(billingMethod: BillingMethod) {
        parkViewModel.billingMethod = billingMethod
        // update ui
        paymentsBottomSheet!!.dismiss()
        setAddPaymentView(billingMethod)
    }

    /**
     * Records the chosen billing method id, then proceeds only when the quote is marked available,
     * it has inventory, and neither the vehicle id nor the billing method id is 0. The caller must
     * make sure that vehicle and billingMethod are non-null.
     */
    fun onBookReservation() {
        parkViewModel.activeRequest.selectedBillingMethodId = parkViewModel.billingMethod!!.billingMethodId

        if (mReservationZone!!.zoneInfo?.lotQuote?.available != true || mReservationZone!!.zoneInfo?.lotQuote?.hasInventory != true || parkViewModel.vehicle!!.vehicleId == 0 || parkViewModel.billingMethod!!.billingMethodId == 0) {
            zoneViewModel.value.showToast(
                getString(R.string.error_missing_vehicle_payment)
            )
        } else {
            // Passes the string and epoch-millisecond forms of the window, with the zone
            // abbreviation and id, to the next screen; all four nullable values must be set by
            // then.
            if (activity != null) {
                val action = BookReservationFragmentDirections.actionBookReservation(
                    startTime!!,
                    endTime!!, dateStartTime.toInstant().toEpochMilli(),
                    dateEndTime.toInstant().toEpochMilli(), timeZoneAbbr!!, timeZoneId!!
                )
                navigateFromFragmentToDirections(action)
            }
        }
    }

    /**
     * Dispatches clicks from the views registered in bindClicks; any other id is ignored.
     */
    override fun onClick(v: View?) {
        if (null == v) {
            return
        }

        when (v.id) {
            R.id.payment_section -> onPaymentAdd()
            R.id.vehicle_section -> onVehicleAdd()
            R.id.book_reservation_start_time -> onStartTimeClick()
            R.id.book_reservation_end_time -> onEndTimeClick()
            R.id.nav_container -> goToNavigation()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated with no parent, and it is the binding set here that the
        // viewLifecycle delegate hands out later.
        binding = BookReservationDetailBinding.inflate(inflater)
        return binding.root
    }

    /**
     * With no saved billing methods it opens the payment flow in mode 0 with the zone's payment
     * options. Otherwise it shows the payment bottom sheet, whose listClick comes back through
     * listPaymentClick.
     */
    fun onPaymentAdd() {
        if (billingMethods.isEmpty()) {
            navigateFromFragmentWithArgs(
                R.id.payment_graph, bundleOf(
                    "paymentMode" to 0,
                    "paymentOptions" to parkViewModel.paymentOptions
                )
            )
        } else {

            paymentsBottomSheet =
                PaymentsBottomSheet(
                    this,
                    object : PaymentsBottomSheet.ClickSaveAndContinue {
                        // After save-and-continue, the section shows whatever method parkViewModel
                        // holds, if any.
                        override fun onClick() {
                            if (parkViewModel.billingMethod != null) {
                                binding.paymentSection.setupBillingInfo(parkViewModel.billingMethod!!)
                            }
                        }
                    }
                )

            // The sheet is shown only while an activity is attached.
            paymentsBottomSheet?.let {
                activity?.supportFragmentManager?.let { fragment ->
                    it.show(fragment, "payment bottom sheet")
                }
            }
        }
    }

    /**
     * Opens the vehicle flow in mode 0; it is used for both adding and changing a vehicle.
     */
    fun onVehicleAdd() {
        navigateFromFragmentWithArgs(
            R.id.vehicle_graph, bundleOf(
                "vehicleMode" to 0
            )
        )
    }

    /**
     * Loads the user's billing methods and vehicles first, then reads the arguments and starts the
     * first loadData. setupFields and onPaymentAdd read those lists, so the fetch has to finish
     * before the zone query is started.
     */
    @SuppressLint("ThrowableNotAtBeginning", "TimberArgCount")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarWithFragment(toolbar = binding.toolbar)

        lifecycleScope.launch {
            billingMethods = parkViewModel.getBillingMethods()
            vehicles = parkViewModel.getVehicles()

            // Switches to the main thread before touching the binding and the fragment's state.
            withContext(Dispatchers.Main) {
                arguments?.let {
                    // Reads each argument from a fresh parse of the bundle; the two epoch values
                    // are turned into zoned times in the zone named by timeZoneId.
                    val internalZoneCode = BookReservationFragmentArgs.fromBundle(arguments!!).internalZoneCode
                    startTime = BookReservationFragmentArgs.fromBundle(arguments!!).startTime
                    endTime = BookReservationFragmentArgs.fromBundle(arguments!!).endTime
                    dateStartTimeValue = BookReservationFragmentArgs.fromBundle(arguments!!).dateStartTime
                    dateEndTimeValue = BookReservationFragmentArgs.fromBundle(arguments!!).dateEndTime
                    timeZoneAbbr = BookReservationFragmentArgs.fromBundle(arguments!!).timeZoneAbbr
                    timeZoneId = BookReservationFragmentArgs.fromBundle(arguments!!).timeZoneId

                    try {
                        dateStartTime = ZonedDateTime.ofInstant(
                            Instant.ofEpochMilli(dateStartTimeValue),
                            ZoneId.of(timeZoneId)
                        )
                        dateEndTime = ZonedDateTime.ofInstant(
                            Instant.ofEpochMilli(dateEndTimeValue),
                            ZoneId.of(timeZoneId)
                        )
                    } catch (e: DateTimeParseException) {
                        // When the catch runs, both times fall back to the current moment in the
                        // device zone, which makes the duration empty.
                        Logger.error("BookReservation", "Error retrieving start/end times", e)
                        dateStartTime = ZonedDateTime.now()
                        dateEndTime = ZonedDateTime.now()
                    }

                    // show start and end times in the zone's time zone
                    val dateTimeFormatter =
                        DateFormats.getFormatter("h:mm a", Locale.getDefault())
                            .withZone(ZoneId.of(timeZoneId))
                    // The day label and the time are both computed in the zone's time zone, so
                    // they match the times the user picks later.
                    val tz = TimeZone.getTimeZone(timeZoneId)

                    val formattedStartDate = NetworkUtils.formatDayLabel(
                        view.resources.getString(R.string.today),
                        dateStartTime.toInstant(), tz
                    )
                    val formattedEndDate = NetworkUtils.formatDayLabel(
                        view.resources.getString(R.string.today),
                        dateEndTime.toInstant(), tz
                    )

                    binding.bookReservationStartTime.text = "$formattedStartDate, ${dateTimeFormatter.format(dateStartTime)} $timeZoneAbbr"
                    binding.bookReservationEndTime.text = "$formattedEndDate, ${dateEndTime.format(dateTimeFormatter)} $timeZoneAbbr"

                    // Without a time zone id, the formatter falls back to the one built without a
                    // time zone.
                    val formatter =
                        if (timeZoneId != null) {
                            DateFormats.getFormatterForTimeZone(
                                "yyyy-MM-dd'T'HH:mm:ss.SS",
                                Locale.getDefault(),
                                TimeZone.getTimeZone(timeZoneId)
                            )
                        } else {
                            DateFormats.getFormatter(
                                "yyyy-MM-dd'T'HH:mm:ss.SS",
                                Locale.getDefault()
                            )
                        }

                    // These are the values sent with the first query; the pickers replace
                    // dateStartTime and dateEndTime later.
                    val selectedStartTime = dateStartTime
                    val selectedEndTime = dateEndTime

                    updateDuration()
                    // The payment section starts empty and is filled by setupFields once the zone
                    // query succeeds.
                    binding.paymentSection.showEmptyState()
                    loadData(
                        internalZoneCode,
                        selectedStartTime.format(formatter),
                        selectedEndTime.format(formatter)
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Formats in US-dollar currency; a null amount gives an empty string.
         */
        private fun formatCurrency(amount: BigDecimal?): String {
            var amountLocalized = ""
            amount?.let {
                amountLocalized = NumberFormat.getCurrencyInstance(Locale.US).format(it)
            }
            return amountLocalized
        }
    }

    /**
     * Shows the given method in the payment section without storing it; listPaymentClick stores
     * the choice in parkViewModel before calling this.
     */
    fun setAddPaymentView(billingMethod: BillingMethod) {
        binding.paymentSection.setupBillingInfo(billingMethod)
    }
}
