/*
 * Shows the booking screen for a parking lot at a venue event and carries a reservation from
 * display through to confirmation. onViewCreated reads the chosen event and lot from
 * parkViewModel, parses the parking window into dateStartTime and dateEndTime, and fills the
 * header, dates and duration. loadLotData then observes lot details to fill the description,
 * hours, amenities and price quote. A coroutine in the same method loads vehicles, billing methods
 * and the lot's accepted payment options, picks defaults, and calls updateCheckoutState to enable
 * or disable the book and Google Pay buttons as results arrive. Booking runs buildEventForCart,
 * which orders a cart and confirms it either directly or after the Google Pay sheet returns
 * through onActivityResult; both routes end in reservationCreateSessionCallback.
 */
package com.mitavik.android.client.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

import ui.adapters.PaymentMethodViewHolder
import app.analytics.events.BookEventAccountSelectionEvent
import app.reminders.NetworkUtils
import logging.Logger
import app.notify.schedule.PersistentNotifier

import com.google.android.gms.wallet.AutoResolveHelper
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.api.ReservationOrderRequest
import com.mitavik.android.client.api.VenueLotDetailResponse
import com.mitavik.android.client.api.repo.MitaVikRepo
import app.binding.FragmentBookReservationEventBinding
import com.mitavik.android.client.fragment.payments.PaymentsBottomSheet
import com.mitavik.android.client.models.EventLotReservationCart
import com.mitavik.android.client.models.EventLotReservationRequest
import com.mitavik.android.client.models.VenueLotOrder
import com.mitavik.android.client.models.VenueLotOrderEntry
import com.mitavik.android.client.models.VenueLotOrderVehicleInfo
import com.mitavik.ondemand.legacy.api.CreateSessionResponse
import com.mitavik.parkcolumbus.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import deeplink.AuthFlowLinks
import geo.AddressLabel

import io.mitavik.analytics.providers.braze.BrazeCustomEvents
import io.mitavik.analytics.providers.braze.logEventReservation
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.VenueEvent
import io.mitavik.api.shared.models.VenueEventLot
import io.mitavik.api.shared.models.VenueEventParkingQuote
import io.mitavik.api.shared.models.ZoneServices.ZoneServicesCode
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.models.billing.BillingMethodTypes
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.repo.payments.util.GPayUtils
import io.mitavik.ui.extensions.navigateFromFragmentToDeepLink
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.extensions.navigateFromFragmentWithArgs
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.navigateToWithArgs
import io.mitavik.ui.fragment.PaymentSuccessBottomDialogFragment
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.utils.DateFormats

import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Also serves as the PaymentClickListener for PaymentsBottomSheet, so a method picked in the sheet
 * comes back through listPaymentClick.
 */
class BookReservationEventFragment : AppBaseFragment(), PaymentMethodViewHolder.PaymentClickListener {
    /**
     * Set in onCreateView and read by every method that touches views; the delegate ties it to the
     * view lifecycle, so callbacks guard with isAdded or view before using it.
     */
    private var binding by viewLifecycle<FragmentBookReservationEventBinding>()
    /**
     * Copied from parkViewModel.venueEvent in onViewCreated; it supplies the event id for the cart
     * entry and the name for the title and analytics.
     */
    private var mVenueEvent: VenueEvent? = null
    /**
     * Set first from parkViewModel.venueEventLot in onViewCreated and again each time lot details
     * arrive in loadLotData; amenities, images, coordinates and the price quote all read it.
     */
    private var mVenueLot: VenueEventLot? = null
    /**
     * Product id of the lot's first product quote, taken in onViewCreated and sent as the cart
     * entry's product_id.
     */
    private var productId: String? = null
    /**
     * Created in onCreate; the session callback uses it to schedule a notification tied to the new
     * parking action.
     */
    private var parkingNotificationProvider: PersistentNotifier? = null

    /**
     * Created only when the payment section is tapped while saved billing methods exist;
     * listPaymentClick dismisses it after a choice.
     */
    private var paymentsBottomSheet: PaymentsBottomSheet? = null

    /**
     * eventYear, eventDay and eventMonthString come from the first parse of parkingStartAt and,
     * together with time, build the event time label.
     */
    private var eventYear = 0
    private var eventDay = 0
    private var eventMonthString: String? = null
    private var time: String? = null

    /**
     * Both are assigned in onViewCreated, before updateDuration reads them and before booking can
     * run; reading either earlier throws because they are lateinit.
     */
    private lateinit var dateStartTime: ZonedDateTime
    private lateinit var dateEndTime: ZonedDateTime

    /**
     * Created in loadLotData and filled with the start and stop timestamps and zone code once lot
     * details arrive.
     */
    private var reservationOrderRequest: ReservationOrderRequest? = null
    /**
     * Built in buildEventForCart and reused by both confirmation routes, the card route in the
     * cart callback and the Google Pay route in onActivityResult.
     */
    private var reservationCreateSessionCallback: MitaVikRepo.Companion.ReservationCreateSessionCallback? =
        null

    /**
     * Starts a booking: builds a one-entry order for the selected vehicle, event and product, asks
     * parkViewModel for a cart, and then confirms it. Requires parkViewModel.vehicle,
     * billingMethod and mVenueEvent to be set, since each is read with !!.
     */
    private fun buildEventForCart() {
        // LOADING blocks both checkout buttons and shows the progress bar, which keeps a second
        // tap from starting another order while this one runs.
        updateUIState(UIState.LOADING)
        val vehicleInfo = VenueLotOrderVehicleInfo()
        vehicleInfo.vehicle_make = "Cadillac"
        vehicleInfo.vehicle_model = "CTS"
        vehicleInfo.vehicle_color = "Blue"
        vehicleInfo.vehicle_plate = parkViewModel.vehicle!!.vrn
        vehicleInfo.vehicle_state = parkViewModel.vehicle!!.state
        vehicleInfo.number_of_passengers = "2"
        val entry = VenueLotOrderEntry()
        entry.product_id = productId
        entry.event_id = mVenueEvent!!.id.toString()
        entry.quantity = "1"
        entry.vehicle_info = vehicleInfo
        // The order holds exactly one entry with quantity "1"; newCart asks for a fresh cart
        // rather than adding to an existing one.
        val entries: MutableList<VenueLotOrderEntry> = ArrayList()
        entries.add(entry)
        val order = VenueLotOrder()
        order.entry = entries
        val requestObject = EventLotReservationRequest()
        requestObject.order = order
        requestObject.newCart = true
        requestObject.vehicleId = parkViewModel.vehicle!!.vehicleId

        // Stored in a field instead of passed inline because the Google Pay route confirms later
        // from onActivityResult and needs this same callback there.
        reservationCreateSessionCallback = object : MitaVikRepo.Companion.ReservationCreateSessionCallback {
            override fun onSuccess(response: CreateSessionResponse?) {
                // A null response is handled like an error: checkout is re-enabled and a generic
                // message is shown.
                if (response == null) {
                    updateUIState(UIState.NOT_LOADING)
                    zoneViewModel.value.toastLiveData.setValue(
                        getString(R.string.error_generic_something_wrong)
                    )
                    return
                }

                // Schedules a notification for the new parking action at the parking start time,
                // given in epoch milliseconds from dateStartTime.
                parkingNotificationProvider?.scheduleExpiry(
                    response.parkingActionId,
                    dateStartTime.toInstant().toEpochMilli()
                )
                parkViewModel.setRefreshEnabled(false)

                // The view updates, logging and navigation run only while an activity and view
                // still exist; the expiry scheduling and refresh change above run regardless.
                activity?.let {
                    view?.let {
                        binding.progressBarReserveBooking.visibility = View.GONE
                        updateCheckoutState(CheckoutState.BLOCKED)
                        logReservationEvent()

                        binding.progressBarReserveBooking.visibility = View.GONE

                        handlePaymentSuccessNavigation()
                    }
                }
            }

            // Re-enables checkout so the user can try again, and shows the server message as a
            // toast.
            override fun onError(errorMessage: String) {
                updateUIState(UIState.NOT_LOADING)
                zoneViewModel.value.toastLiveData.setValue(errorMessage)
            }
        }
        parkViewModel.orderLotEvent(
            requestObject,
            object : MitaVikRepo.Companion.OrderLotEventCallback {
                // The cart step's success handler; it returns early once the fragment is detached,
                // so it never touches the binding after the view is gone.
                override fun onSuccess(cart: EventLotReservationCart?) {
                    if (!isAdded) return
                    if (cart == null) {
                        if (!isAdded) return
                        updateUIState(UIState.NOT_LOADING)
                        zoneViewModel.value.toastLiveData.setValue(
                            getString(R.string.error_generic_something_wrong)
                        )
                    } else {
                        // Copies the cart and current selections into the shared activeRequest,
                        // which both confirmation calls and the Google Pay result handler read.
                        parkViewModel.activeRequest.parkingActionType = 2
                        parkViewModel.activeRequest.vehicleVrn = parkViewModel.vehicle!!.vrn
                        parkViewModel.activeRequest.vehicleVrnState = parkViewModel.vehicle!!.state
                        parkViewModel.activeRequest.orderId = cart.id.toString()
                        parkViewModel.activeRequest.selectedBillingMethodId =
                            parkViewModel.billingMethod!!.billingMethodId

                        // The billing type chooses the route. Google Pay first opens the payment
                        // sheet and confirms later in onActivityResult, while any other method
                        // confirms right away.
                        if (parkViewModel.billingMethod?.billingType == BillingMethodTypes.GOOGLE_PAY.type) {
                            launchGooglePaySheet(cart)
                        } else {
                            reservationCreateSessionCallback?.let {
                                parkViewModel.confirmReservation(
                                    parkViewModel.activeRequest,
                                    it
                                )
                            }
                        }
                    }
                }

                // Order errors re-enable checkout and show the message.
                override fun onError(errorMessage: String) {
                    updateUIState(UIState.NOT_LOADING)
                    zoneViewModel.value.toastLiveData.setValue(errorMessage)
                }
            }
        )
    }

    /**
     * Hides every amenity row, then shows only those whose codes the lot lists, and shows the left
     * column only when at least one code made setAmenity return true.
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
        // Codes that are null are skipped; showLeft keeps the last result, and containsLeft
        // latches to true once any call returned true.
        val size = mVenueLot!!.services.size
        var containsLeft = false
        var showLeft = false
        for (i in 0 until size) {
            if (mVenueLot!!.services.get(i).code != null) {
                showLeft = setAmenity(mVenueLot!!.services.get(i).code!!)
            }
            if (showLeft && !containsLeft) {
                containsLeft = true
            }
        }
        // A lot with no services hides both the amenities container and its divider; otherwise the
        // container is shown even when only right-column amenities matched.
        if (mVenueLot!!.services.size > 0) {
            binding.bookReservationAmenitiesContainer.visibility = View.VISIBLE
            if (containsLeft) {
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
     * Shows the success dialog, then after 2000 ms moves to the parking session screen if the
     * fragment is still attached.
     */
    private fun handlePaymentSuccessNavigation() {
        val fragment = PaymentSuccessBottomDialogFragment.create()

        fragment.show(requireActivity().supportFragmentManager, "PaymentSuccessBottomDialogFragment")

        Handler().postDelayed({
            if (isAdded) {
                findNavController().navigateToDirections(
                    ClientNavDirections.actionGlobalParkingSessionFragment()
                )
            }
        }, 2000)

        // Runs right away, not after the delay, so the buttons stay blocked and the progress bar
        // shows while the dialog is up.
        updateUIState(UIState.LOADING)
    }

    /**
     * Builds a Google Pay request from the cart total and the lot's accepted card types, then
     * opens the sheet; its result arrives in onActivityResult.
     */
    private fun launchGooglePaySheet(cart: EventLotReservationCart) {
        context?.let { context ->
            val gpayUtils = GPayUtils(false, context, DefaultApiServiceFactory.instance.defaultGson)
            // Without a total no payment request can be built, so the user is asked to reload and
            // nothing is launched.
            val totalPrice = cart.total_price

            // Make sure we have all the data necessary
            if (totalPrice == null) {
                zoneViewModel.value.toastLiveData.setValue("Unable to load total price for GPay. Please reload page.")
                Logger.log("GPay error, reservations totalPrice is null")
                return
            }

            val countryCode = parkViewModel.activeRequest.zone?.countryCode ?: "USD"
            // Scales the total to two places, rounding up. For example, "12.341" becomes "12.35"
            // and "12.3" becomes "12.30".
            val formattedPrice = BigDecimal(totalPrice).setScale(2, RoundingMode.CEILING).toString()
            val paymentDataRequest = gpayUtils.loadPaymentData(
                formattedPrice,
                countryCode,
                parkViewModel.paymentOptions?.creditCardTypesAccepted ?: emptyList()
            )
            // resolveTask reports back through the activity, and the fragment receives it in
            // onActivityResult.
            AutoResolveHelper.resolveTask(paymentDataRequest, requireActivity(), 991)
        }
    }

    /**
     * Loads the lot details for the given code and, when they arrive, fills the screen and the
     * order request; a null code does nothing.
     */
    private fun loadLotData(
        currentVenueZone: String?,
        startTime: String?,
        stopTime: String?
    ) {
        if (currentVenueZone != null) {
            reservationOrderRequest = ReservationOrderRequest()
            parkViewModel.loadVenueLotDetails(currentVenueZone)
            // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
            // A null value is ignored, and each non-null value refreshes the fields and price.
            parkViewModel.getVenueLotDetailsLiveData().observe(
                viewLifecycleOwner,
                object : Observer<VenueLotDetailResponse?> {
                    override fun onChanged(venueLotDetailResponse: VenueLotDetailResponse?) {
                        if (venueLotDetailResponse == null) return
                        mVenueLot = parkViewModel.venueEventLot
                        setupFields(venueLotDetailResponse)
                        // startTime and stopTime are the "yyyy-MM-dd hh:mm a" strings built in
                        // onViewCreated.
                        reservationOrderRequest!!.startDate = startTime
                        reservationOrderRequest!!.stopDate = stopTime
                        reservationOrderRequest!!.internalZoneCode = currentVenueZone
                        // Uses the first product's quote, so the lot needs at least one product;
                        // onViewCreated already reads products[0].
                        setupPricingQuote(mVenueLot!!.products.get(0).quote)
                    }
                }
            )
        }
    }

    /**
     * Sends a reservation event to Braze with the first product's total cost and name, the event
     * name and the lot's city, state and zip. Each missing value is sent as an empty string.
     */
    private fun logReservationEvent() {
        context?.let {
            // Uses first() on products, which throws if the list is empty rather than returning
            // null.
            BrazeCustomEvents.logEventReservation(
                it,
                mVenueLot?.products?.first()?.quote?.totalCost.orEmpty(),
                mVenueLot?.products?.first()?.name.orEmpty(),
                mVenueEvent?.name.orEmpty(),
                AddressLabel(
                    mVenueLot?.address?.city.orEmpty(),
                    mVenueLot?.address?.state.orEmpty(),
                    mVenueLot?.address?.zipcode.orEmpty()
                )
            )
        }
    }

    /**
     * Shows the row for one service code and returns true only for the covered, EV charging,
     * accessible, in-and-out, mobile permit, self-park, motorcycle, ATM and elevator codes.
     * displayAmenities uses that result to decide on the left column.
     */
    private fun setAmenity(zoneService: ZoneServicesCode): Boolean {
        if (zoneService == ZoneServicesCode.COVERED || zoneService == ZoneServicesCode.COVERED_ALTERNATIVE) {
            binding.amenityCoveredParking.visibility = View.VISIBLE
            binding.amenityCoveredParkingLabel.visibility = View.VISIBLE
            return true
        } else if (zoneService == ZoneServicesCode.CHARGE) {
            binding.amenityEvCharging.visibility = View.VISIBLE
            binding.amenityEvChargingLabel.visibility = View.VISIBLE
            return true
        } else if (zoneService == ZoneServicesCode.HANDICAP_ACCESSIBLE || zoneService == ZoneServicesCode.DISABLED) {
            binding.amenityHandicapAccessible.visibility = View.VISIBLE
            binding.amenityHandicapAccessibleLabel.visibility = View.VISIBLE
            return true
        } else if (zoneService == ZoneServicesCode.INOUT) {
            binding.amenityInAndOut.visibility = View.VISIBLE
            binding.amenityInAndOutLabel.visibility = View.VISIBLE
            return true
        } else if (zoneService == ZoneServicesCode.MOBILE_ACCEPTED) {
            binding.amenityMobilePermit.visibility = View.VISIBLE
            binding.amenityMobilePermitLabel.visibility = View.VISIBLE
            return true
        } else if (zoneService == ZoneServicesCode.SELF_PARK) {
            binding.amenitySelfParking.visibility = View.VISIBLE
            binding.amenitySelfParkingLabel.visibility = View.VISIBLE
            return true
        } else if (zoneService == ZoneServicesCode.MOTOR) {
            binding.amenityMotorcycleParking.visibility = View.VISIBLE
            binding.amenityMotorcycleParkingLabel.visibility = View.VISIBLE
            return true
        } else if (zoneService == ZoneServicesCode.ATM) {
            binding.amenityAtm.visibility = View.VISIBLE
            binding.amenityAtmLabel.visibility = View.VISIBLE
            return true
        } else if (zoneService == ZoneServicesCode.ELEVATOR) {
            binding.amenityElevator.visibility = View.VISIBLE
            binding.amenityElevatorLabel.visibility = View.VISIBLE
            return true
        } else if (zoneService == ZoneServicesCode.PAVED) {
            // From here down, the branches show their rows but fall through to return false, so
            // they never make the left column visible.
            binding.amenityPaved.visibility = View.VISIBLE
            binding.amenityPavedLabel.visibility = View.VISIBLE
        } else if (zoneService == ZoneServicesCode.OVERSIZED_VEHICLES) {
            binding.amenityOversizedVehicle.visibility = View.VISIBLE
            binding.amenityOversizedVehicleLabel.visibility = View.VISIBLE
        } else if (zoneService == ZoneServicesCode.SECURE) {
            binding.amenitySecurity.visibility = View.VISIBLE
            binding.amenitySecurityLabel.visibility = View.VISIBLE
        } else if (zoneService == ZoneServicesCode.TAILGATE_ALLOWED) {
            binding.amenityTailgate.visibility = View.VISIBLE
            binding.amenityTailgateLabel.visibility = View.VISIBLE
        } else if (zoneService == ZoneServicesCode.VALET) {
            binding.amenityValet.visibility = View.VISIBLE
            binding.amenityValetLabel.visibility = View.VISIBLE
        } else if (zoneService == ZoneServicesCode.AIRPORT_SHUTTLE) {
            binding.amenityAirportShuttle.visibility = View.VISIBLE
            binding.amenityAirportShuttleLabel.visibility = View.VISIBLE
        } else if (zoneService == ZoneServicesCode.MUST_PRINT_PERMIT) {
            // This code shows the banner instead of an amenity row.
            binding.bannerLayout.banner.visibility = View.VISIBLE
        } else if (zoneService == ZoneServicesCode.HEIGHT_CLEARANCE) {
            binding.amenityHeightClearance.visibility = View.VISIBLE
            binding.amenityHeightClearanceLabel.visibility = View.VISIBLE
        } else if (zoneService == ZoneServicesCode.RESTROOMS) {
            binding.amenityRestrooms.visibility = View.VISIBLE
            binding.amenityRestroomsLabel.visibility = View.VISIBLE
        }
        return false
    }

    /**
     * Fills the description, hours and header image from the lot detail response, and then redraws
     * the amenities.
     */
    private fun setupFields(venueLotDetailResponse: VenueLotDetailResponse) {
        // An empty description hides both the amenities label and the description; otherwise the
        // description HTML is put into the description view.
        if (venueLotDetailResponse.description.isEmpty()) {
            binding.bookReservationAmenitiesLabel.visibility = View.GONE
            binding.bookReservationDescription.visibility = View.GONE
        } else {
            binding.bookReservationDescription.setText(Html.fromHtml(venueLotDetailResponse.description))
        }
        // Commas in the hours become line breaks; for example, "Mon-Fri 8-5,Sat 9-1" is shown on
        // two lines. Empty hours hide only the divider.
        if (venueLotDetailResponse.hours.length > 0) {
            val mHours = venueLotDetailResponse.hours.replace(",".toRegex(), "\n")
            binding.bookReservationHours.setText(mHours)
        } else {
            binding.bookReservationHoursContainerDivider.visibility = View.GONE
        }
        displayAmenities()
        // Only the first custom image is loaded; the placeholder shows until it arrives, and a
        // failed load leaves the placeholder.
        if (mVenueLot!!.customImages != null && !mVenueLot!!.customImages.isEmpty()) {
            Picasso.get().load(mVenueLot!!.customImages[0].s3Url)
                .placeholder(R.mipmap.defaut_header_image_bg)
                .fit()
                .centerCrop().into(
                    binding.header,
                    object : Callback {
                        override fun onSuccess() {
                            // The load can finish after the view is gone, so the veil is shown
                            // only while the fragment is still added.
                            if (!isAdded) {
                                return
                            }
                            binding.eventVeil.veil.visibility = View.VISIBLE
                        }

                        override fun onError(e: Exception) {}
                    }
                )
        }
    }

    /**
     * Shows the quote's total cost and any discount. It hides the whole cost block when there is
     * no quote or no total, and it blocks checkout when the lot is neither available nor has
     * inventory.
     */
    private fun setupPricingQuote(venueEventParkingQuote: VenueEventParkingQuote?) {
        if (venueEventParkingQuote == null || venueEventParkingQuote.totalCost == null) {
            binding.bookReservationCostContainerDivider.visibility = View.GONE
            binding.bookReservationCostContainer.visibility = View.GONE
            return
        }
        // totalCost is a numeric string; a value that is not numeric throws NumberFormatException
        // here.
        val cost = java.lang.Double.valueOf(venueEventParkingQuote.totalCost)
        // Always formatted as US currency whatever the device locale; for example, "12.5" shows as
        // "$12.50".
        val formattedValue = NumberFormat.getCurrencyInstance(Locale.US).format(cost)
        binding.bookReservationOriginalValueLabel.setText(formattedValue)
        binding.bookReservationOriginalValueLabel.visibility = View.VISIBLE
        binding.bookReservationCostContainerDivider.visibility = View.VISIBLE
        binding.bookReservationCostContainer.visibility = View.VISIBLE
        if (venueEventParkingQuote.pricingLines != null) {
            var discount: BigDecimal? = null
            val pricingLines = venueEventParkingQuote.pricingLines
            // Adds up the values of every line whose type is "discount", in any letter case; for
            // example, lines of 3 and 2 give 5.
            for (i in pricingLines.indices) {
                if ("discount".equals(
                        pricingLines[i].type,
                        ignoreCase = true
                    )
                ) {
                    discount = if (discount == null) {
                        BigDecimal(pricingLines[i].value)
                    } else {
                        discount.add(BigDecimal(pricingLines[i].value))
                    }
                }
            }
            // A total of exactly zero counts as no discount, so the discount row is hidden.
            if (discount != null && discount.signum() == 0) {
                discount = null
            }
            // With a total of "20.00" and a discount of 5, bookReservationOriginalValue shows
            // "$15.00" and bookReservationTotalCostValue shows "$5.00".
            if (discount != null) {
                binding.bookReservationDiscount.visibility = View.VISIBLE
                val bdAfterDiscount = BigDecimal(venueEventParkingQuote.totalCost)
                binding.bookReservationOriginalValue.text =
                    formatCurrency(bdAfterDiscount.subtract(discount))
                binding.bookReservationTotalCostValue.text = formatCurrency(discount)
            } else {
                binding.bookReservationDiscount.visibility = View.GONE
            }
        }
        // Checkout is blocked only when both flags are false; either one alone leaves the buttons
        // as they are.
        if (!venueEventParkingQuote.available && !venueEventParkingQuote.hasInventory) {
            updateCheckoutState(CheckoutState.BLOCKED)
        }
    }

    /**
     * Chooses which checkout button is visible and whether it is enabled. Logged-out users always
     * get the enabled book button, whatever state is passed, because that button's tap leads to
     * the sign-in flow.
     */
    fun updateCheckoutState(state: CheckoutState) {
        val isLoggedOut = parkViewModel.isLoggedOut()
        if (isLoggedOut) {
            binding.googlepayButton.root.visibility = View.GONE
            binding.buttonBookReservation.visibility = View.VISIBLE
            binding.buttonBookReservation.isEnabled = true
            binding.googlepayButton.root.isEnabled = false
            return
        }

        // Exactly one of the two buttons is visible: Google Pay when the selected billing method
        // is Google Pay, otherwise the book button.
        val useGooglePay = parkViewModel.billingMethod?.billingType == BillingMethodTypes.GOOGLE_PAY.type
        binding.googlepayButton.root.visibility = if (useGooglePay) View.VISIBLE else View.GONE
        binding.buttonBookReservation.visibility = if (useGooglePay) View.GONE else View.VISIBLE

        // READY enables both buttons and BLOCKED disables both; any other value changes only
        // visibility.
        when (state) {
            CheckoutState.READY -> {
                binding.googlepayButton.root.isEnabled = true
                binding.buttonBookReservation.isEnabled = true
            }
            CheckoutState.BLOCKED -> {
                binding.googlepayButton.root.isEnabled = false
                binding.buttonBookReservation.isEnabled = false
            }
            else -> {}
        }
    }

    /**
     * Shows the length of the parking window as days, hours and minutes, and leaves out each part
     * that is zero. For example, 26.5 hours gives "1d 2h 30m", and a zero-length window gives an
     * empty label.
     */
    private fun updateDuration() {
        val timeDiff = dateEndTime.toInstant().toEpochMilli() - dateStartTime.toInstant()
            .toEpochMilli()

        val day = TimeUnit.MILLISECONDS.toDays(timeDiff)
        // The remainder after whole days is split into whole hours, and the minutes come from what
        // is left; any seconds are dropped.
        var leftOverMillisecs = timeDiff % (60L * 60L * 1000L * 24L)
        val hours = leftOverMillisecs / (60L * 60L * 1000L)
        leftOverMillisecs %= 60L * 60L * 1000L
        val minutes = leftOverMillisecs / (60L * 1000L)

        var duration = ""
        if (day > 0L) {
            duration += day.toString() + "d "
        }
        if (hours > 0L) {
            duration += hours.toString() + "h "
        }
        if (minutes > 0L) {
            duration += minutes.toString() + "m"
        }
        binding.bookReservationDuration.text = duration
    }

    /**
     * Pairs the progress bar with checkout state: LOADING blocks and shows it, NOT_LOADING enables
     * and hides it.
     */
    private fun updateUIState(uiState: UIState) {
        when (uiState) {
            UIState.LOADING -> {
                updateCheckoutState(CheckoutState.BLOCKED)
                binding.progressBarReserveBooking.visibility = View.VISIBLE
            }
            UIState.NOT_LOADING -> {
                updateCheckoutState(CheckoutState.READY)
                binding.progressBarReserveBooking.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Opens a maps view with directions to the lot's coordinates; nothing happens before a lot is
     * set.
     */
    fun goToNavigation() {
        if (mVenueLot != null) {
            val lotLatitude = mVenueLot!!.latitude
            val lotLongitude = mVenueLot!!.longitude

            val uri = Uri.parse(
                "http://maps.google.com/maps?daddr=$lotLatitude, $lotLongitude"
            )
            val mapIntent = Intent(Intent.ACTION_VIEW, uri)

            startActivity(mapIntent)
        }
    }

    /**
     * Called by PaymentsBottomSheet when the user picks a method, so paymentsBottomSheet is set at
     * this point; checkout becomes ready only if a vehicle is also chosen.
     */
    override fun listPaymentClick(billingMethod: BillingMethod) {
        parkViewModel.billingMethod = billingMethod
        binding.paymentSection.setupBillingInfo(billingMethod)
        paymentsBottomSheet!!.dismiss()

        if (parkViewModel.vehicle != null) {
            updateCheckoutState(CheckoutState.READY)
        }
    }

    /**
     * Receives the Google Pay sheet result opened by launchGooglePaySheet and branches on the
     * result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK ->
                if (data != null) {
                    // On success, the payment token from the returned intent goes into
                    // activeRequest, and the reservation is confirmed through the same session
                    // callback the card route uses.
                    parkViewModel.activeRequest.digitalPayPaymentInfo = GPayUtils.toPaymentInfo(data)
                    reservationCreateSessionCallback?.let { parkViewModel.confirmGooglePayReservation(parkViewModel.activeRequest, it) }
                }
            // A cancelled sheet only re-enables checkout.
            Activity.RESULT_CANCELED -> {
                Logger.log("GPay checkout cancelled")
                updateUIState(UIState.NOT_LOADING)
            }
            // An error shows the status message when the intent carries a status; checkout is
            // re-enabled in either case.
            AutoResolveHelper.RESULT_ERROR -> {
                AutoResolveHelper.getStatusFromIntent(data)?.run {
                    Logger.log("GPay checkout error: $statusCode $statusMessage")
                    zoneViewModel.value.toastLiveData.setValue(statusMessage)
                }
                updateUIState(UIState.NOT_LOADING)
            }
        }
    }

    /**
     * Entry point for both checkout buttons; blocks the buttons first so repeated taps do not
     * start another order.
     */
    fun onBookReservation() {
        updateCheckoutState(CheckoutState.BLOCKED)
        buildEventForCart()
    }

    /**
     * Opens the vehicle flow with vehicleMode 0; the add, change and section taps all use it.
     */
    fun onVehicleAdd() {
        navigateFromFragmentWithArgs(
            R.id.vehicle_graph,
            bundleOf("vehicleMode" to 0)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built here, before any view exists, so it is ready when the session callback fires.
        parkingNotificationProvider = PersistentNotifier(
            requireContext(),
            ConfigBehavior,
            requireContext().UserSharedPrefs
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBookReservationEventBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Wires the buttons and toolbar, fills the event and lot details from parkViewModel, starts
     * the lot detail load, and then loads vehicles and payment options. parkViewModel must already
     * hold venueEventLot, venueEvent and venueDetailResponse, since each is read with !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonBookReservation.visibility = View.VISIBLE
        // Logged-out users are sent to account selection; otherwise booking starts only when both
        // a vehicle and a billing method are chosen.
        binding.buttonBookReservation.setOnClickListener {
            when {
                parkViewModel.isLoggedOut() -> {
                    analyticsLogger.logEvent(BookEventAccountSelectionEvent())
                    navigateFromFragmentToDeepLink(AuthFlowLinks.selection())
                }
                parkViewModel.vehicle != null && parkViewModel.billingMethod != null -> {
                    onBookReservation()
                }
                else -> {
                    zoneViewModel.value.showToast(getString(R.string.error_missing_vehicle_payment))
                }
            }
        }
        // Logged-out users see neither the vehicle nor the payment section, and the other
        // listeners are not attached. Logged-in users start with checkout blocked until a vehicle
        // and an accepted payment method arrive.
        if (parkViewModel.isLoggedOut()) {
            binding.vehicleSection.visibility = View.GONE
            binding.paymentSection.visibility = View.GONE
        } else {
            binding.navContainer.setOnClickListener { goToNavigation() }
            binding.vehicleAdd.setOnClickListener { onVehicleAdd() }
            binding.vehicleChange.setOnClickListener { onVehicleAdd() }
            binding.vehicleSection.setOnClickListener { onVehicleAdd() }
            binding.googlepayButton.root.setOnClickListener { onBookReservation() }

            binding.paymentSection.showUnavailableState()

            updateCheckoutState(CheckoutState.BLOCKED)
        }

        // Ties the toolbar to the activity's nav host so the up button follows the navigation
        // graph.
        activity?.let {
            val navController = Navigation.findNavController(it, R.id.nav_host_fragment)
            val appBarConfiguration = AppBarConfiguration.Builder(navController.graph).build()
            NavigationUI.setupWithNavController(binding.toolbar, navController, appBarConfiguration)
        }

        val venueEvent = parkViewModel.venueEvent
        if (venueEvent != null) {
            mVenueEvent = venueEvent
        }
        val venueEventLot = parkViewModel.venueEventLot
        if (venueEventLot != null) {
            mVenueLot = venueEventLot
        }
        // Throws if parkViewModel has no lot. Getting past this line means mVenueLot was just set,
        // so the following block runs.
        val currentVenueCode = venueEventLot!!.id.toString()
        val currentVenueName = venueEventLot.name
        binding.reservationLocationAddress.setText(currentVenueName)
        productId = venueEventLot.products[0].quote.productId.toString()
        if (mVenueLot != null) {
            // This first parse only feeds the year, day and month in the event label; if it fails,
            // the current date is used.
            val strDate = "E MMM dd HH:mm:ss z yyyy"
            val sdfFormatter = DateFormats.getFormatter(strDate, Locale.US)
            val startTime = venueEvent!!.parkingStartAt
            val endTime = venueEvent.startAt
            var date = ZonedDateTime.now()
            try {
                date = ZonedDateTime.parse(startTime, sdfFormatter)
            } catch (ignored: DateTimeParseException) {
            }
            eventYear = date.year
            eventDay = date.dayOfMonth
            eventMonthString =
                DateFormats.getFormatter("MMM", Locale.getDefault()).format(date)
            time = endTime
            // The parking window is parsed a second time with this pattern. If either end fails,
            // both ends become now, and the duration then shows as empty.
            val strFormatter = "EEE MMM dd HH:mm:ss z yyyy"
            val dateEventFormatter =
                DateFormats.getFormatter(strFormatter, Locale.US)
            try {
                dateStartTime = ZonedDateTime
                    .parse(venueEvent.parkingStartAt, dateEventFormatter)
                dateEndTime = ZonedDateTime
                    .parse(venueEvent.parkingStopAt, dateEventFormatter)
            } catch (e: DateTimeParseException) {
                dateStartTime = ZonedDateTime.now()
                dateEndTime = ZonedDateTime.now()
            }
            val venueZoneId = dateStartTime.zone.id
            // Builds "<month> <day>, <year> <time>", where time is the event's raw startAt string,
            // not a parsed value.
            val eventDate = "$eventMonthString $eventDay, $eventYear $time"
            binding.eventTime.setText(eventDate)
            val today = view.resources
                .getString(R.string.today)
            // Start and end labels are formatted in the zone parsed from parkingStartAt, so both
            // are shown in the lot's zone.
            val beginEventDate = NetworkUtils.formatDate(
                today, dateStartTime.toInstant(), dateStartTime.zone
            )
            // The title and venue name are set only when present, so a missing name leaves the
            // layout's default text.
            if (mVenueEvent!!.name != null) {
                binding.eventName.text = mVenueEvent!!.name
                binding.collapsingToolbar.title = mVenueEvent!!.name
            }
            if (parkViewModel.venueDetailResponse!!.name != null) {
                binding.venueLocation.text = parkViewModel.venueDetailResponse!!.name
            }
            val formatter = DateFormats.getFormatter(
                "h:mm a z",
                Locale.getDefault()
            )
            val eventStartTime = formatter.format(dateStartTime)
            val eventEndTime = formatter.format(dateEndTime)

            binding.venueEventStartDate.text = beginEventDate
            binding.venueEventStartTime.text = eventStartTime

            val endEventDate = NetworkUtils
                .formatDayLabel(
                    view.resources
                        .getString(R.string.today),
                    dateEndTime
                        .toInstant(), TimeZone
                    .getTimeZone(dateStartTime.zone.id)
                )

            binding.venueEventEndDate.text = endEventDate
            binding.venueEventEndTime.text = eventEndTime
            // These 12-hour timestamps become the start and stop dates on the order request in
            // loadLotData.
            val sdf = DateFormats.getFormatter(
                "yyyy-MM-dd hh:mm a",
                Locale.getDefault()
            )
            val startTimestamp = sdf.format(dateStartTime)
            val endTimestamp = sdf.format(dateEndTime)
            // Must run after dateStartTime and dateEndTime are set above.
            updateDuration()
            // An empty lot code skips the detail load and leaves description, amenities and price
            // unset.
            if (!TextUtils.isEmpty(currentVenueCode)) {
                loadLotData(currentVenueCode, startTimestamp, endTimestamp)
            }
        }

        // The payment section shows as unavailable until the payment options observer below
        // replaces it.
        binding.paymentSection.showUnavailableState()
        // Runs in the view lifecycle scope, so the work stops when the view is destroyed. Vehicles
        // load first, then billing methods, and then the lot's payment options are observed.
        viewLifecycleOwner.lifecycleScope.launch {
            val vehicles = parkViewModel.getVehicles()
            val paymentMethods = parkViewModel.getBillingMethods()

            parkViewModel.getVenueLotPaymentOptions(parkViewModel.venueEventLot!!.id.toString()).observe(
                viewLifecycleOwner
            ) { result ->
                result.success?.let {
                    // Stores the accepted options so launchGooglePaySheet can read the accepted
                    // card types and the payment flow can receive them.
                    parkViewModel.paymentOptions = it
                    // Keeps a method the user already chose and falls back to the first saved one.
                    // If the lot does not accept it, the free state is shown and checkout stays
                    // blocked.
                    if (paymentMethods.isNotEmpty()) {
                        if (parkViewModel.billingMethod == null) {
                            parkViewModel.billingMethod = paymentMethods.first()
                        }
                        if (BillingMethodFilters.isAccepted(
                                parkViewModel.paymentOptions,
                                parkViewModel.billingMethod
                            )
                        ) {
                            binding.paymentSection.setupBillingInfo(parkViewModel.billingMethod!!)
                            updateCheckoutState(CheckoutState.READY)
                        } else {
                            binding.paymentSection.showFreeState()
                            updateCheckoutState(CheckoutState.BLOCKED)
                        }

                        // Tapping opens the bottom sheet with this fragment as listener, so a
                        // choice comes back through listPaymentClick.
                        binding.paymentSection.setOnClickListener {
                            paymentsBottomSheet = PaymentsBottomSheet(
                                this@BookReservationEventFragment,
                                object : PaymentsBottomSheet.ClickSaveAndContinue {
                                    override fun onClick() {}
                                }
                            )

                            activity?.let { activity ->
                                paymentsBottomSheet?.show(
                                    activity.supportFragmentManager,
                                    "payment bottom sheet"
                                )
                            }
                        }
                    } else {
                        // With no saved methods, tapping opens the add-payment flow in mode 0 and
                        // passes the lot's accepted options.
                        binding.paymentSection.setOnClickListener {
                            val bundle = bundleOf(
                                "paymentMode" to 0,
                                "paymentOptions" to parkViewModel.paymentOptions
                            )

                            findNavController().navigateToWithArgs(R.id.payment_graph, bundle)
                        }
                    }
                }
                // A failed options load shows the error message and leaves the section as it was.
                result.error?.let { zoneViewModel.value.toastLiveData.setValue(it.message) }
            }

            // Read after both loads, so a vehicle chosen earlier in the vehicle flow is kept.
            val vehicle = parkViewModel.vehicle

            // View updates below run on the main thread.
            withContext(Dispatchers.Main) {
                // No vehicles means checkout stays blocked. Otherwise the stored vehicle is kept,
                // or else the one marked default, or else the first, and the choice is copied into
                // activeRequest.
                if (vehicles.isEmpty()) {
                    binding.vehicleSection.showEmptyState()
                    updateCheckoutState(CheckoutState.BLOCKED)
                } else {
                    binding.vehicleSection.also {
                        if (vehicle == null) {
                            val default = vehicles.firstOrNull { it.default } ?: vehicles.first()
                            parkViewModel.vehicle = default
                            it.setVehicle(default)
                            parkViewModel.activeRequest.internalVehicleRecord = default
                            parkViewModel.activeRequest.vehicleId = default.vehicleId
                        } else {
                            it.setVehicle(vehicle)
                            parkViewModel.activeRequest.internalVehicleRecord = vehicle
                            parkViewModel.activeRequest.vehicleId = vehicle.vehicleId
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Formats a value as US currency; a null value gives an empty string.
         */
        private fun formatCurrency(decimal: BigDecimal?): String {
            return decimal?.let {
                NumberFormat.getCurrencyInstance(Locale.US).format(it)
            } ?: ""
        }
    }
}
