package com.mitavik.android.client.fragment.reservationdetails

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.pay.Pay
import com.google.android.gms.pay.PayClient
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.api.TimeZoneResponse
import com.mitavik.android.client.api.interfaces.getPhxxApi
import app.binding.ReservationDetailBinding
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.android.client.utils.MapItem
import com.mitavik.parkcolumbus.R
import com.squareup.picasso.Picasso
import app.analytics.events2.AddPassToGoogleWalletFailureEvent
import app.analytics.events2.AddPassToGoogleWalletSuccessEvent
import app.analytics.events2.AddPassToGoogleWalletUserCancelEvent
import app.analytics.events2.TapAddPassToGoogleWalletEvent
import formatting.FormatUtils
import io.mitavik.analytics.providers.braze.BrazeAttribute.CityStateAttribute
import io.mitavik.analytics.providers.braze.BrazeAttribute.EventNameAttribute
import io.mitavik.analytics.providers.braze.BrazeAttribute.StateAttribute
import io.mitavik.analytics.providers.braze.BrazeAttribute.SupplierIdAttribute
import io.mitavik.analytics.providers.braze.BrazeAttribute.SupplierNameAttribute
import io.mitavik.analytics.providers.braze.BrazeAttribute.VenueNameAttribute
import io.mitavik.analytics.providers.braze.BrazeAttribute.ZipCodeAttribute
import io.mitavik.analytics.providers.braze.BrazeAttribute.ZoneNumberAttribute
import io.mitavik.analytics.providers.braze.BrazeCustomEvents
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.ActionInfo
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.shared.models.ZoneRedemptionInstructions
import io.mitavik.api.shared.models.ZoneServices
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.ui.extensions.navigateToDirectionsWithExtras
import io.mitavik.ui.extensions.popBackStackFromFragment
import io.mitavik.utils.extensions.UserSharedPrefs
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.utils.DateFormats.getFormatter as getSimpleFormat
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException
import java.util.TimeZone as DesugarTimeZone
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.notify.schedule.PersistentNotifier
import payments.methods.iconFor
import permit.PermitItem.QRCodeAlternateItem
import permit.PermitItem.QRCodeTextItem
import permit.PermitState
import permit.PermitState.PermitAvailableState
import permit.PermitState.PermitDetailsState
import permit.PermitState.PermitUnavailableState
import permit.SessionPermitResolver
import app.view.applyListItemHeight
import reservation.ReservationService
import shared.SharedReservationData
import app.timezone.TimeZoneService
import app.wallet.GoogleWalletPass

class ReservationDetailScreenFragment : AppBaseFragment() {
    private var binding: ReservationDetailBinding by viewLifecycle()

    private var mapItem: MapItem? = null
    private var locationName: String? = null
    private var parkingFee: BigDecimal? = null
    private var discount: BigDecimal? = null
    private var totalAmount: BigDecimal? = null
    private var locationAddress: String? = null
    private var latitude: BigDecimal? = null
    private var longitude: BigDecimal? = null
    private var description: String? = null
    private var hrsOfOperation: String? = null
    private var redeemInstructions: ArrayList<ZoneRedemptionInstructions>? =
        null
    private var redeemInstructionsListView: RecyclerView? = null
    private var isReservedZone = false
    private var zoneEntranceImageUrl: String? = null
    private var zoneServices: ArrayList<ZoneServices>? = null
    private var zoneServicesCodes: ArrayList<ZoneServices.ZoneServicesCode>? = null
    private var reservationService: ReservationService? = null
    private var parkingNotificationProvider: PersistentNotifier? = null
    private var sessionDateStart: String? = null
    private var sessionDateEnd: String? = null
    private var mReservationZone: ReservationZone? = null
    private var mReservationActionInfo: ActionInfo? = null
    private var timeDifference: Long = 0
    private var countDownTimer: CountDownTimer? = null
    private var sessionTime: String? = null
    private var internalZoneCode: String? = null
    private var isMustPrintPermit = false
    private var context: Activity? = null
    private lateinit var walletClient: PayClient
    private var qrCodeNumber: String? = null
    private var googleMapsService: TimeZoneService? = null
    val data = SharedReservationData
    private val fmtGoogleWalletPass =
        getSimpleFormat("EEE MMM dd h:mm a", Locale.getDefault())

    /** Fills the screen once the billing methods and vehicles are loaded. */
    private fun setupFields(
        billingMethods: List<BillingMethod>,
        vehicles: List<Vehicle>
    ) {
        if (!isAdded)
            return
        binding.reservationPanel.root.setOnClickListener { directions() }

        binding.cancelReservationButton.setOnClickListener { cancelReservation() }
        binding.reserveAgainButton.setOnClickListener { reserveAgain() }
        binding.needHelpPanel.emailButton.setOnClickListener { emailMitavik() }

        binding.googleWalletButton.root.setOnClickListener { addToGoogleWallet() }

        binding.needHelpPanel.callButton.setOnClickListener { callMitavik() }

        val item = mReservationActionInfo
        val zone = mReservationZone
        val services = zone?.zoneServices ?: mReservationActionInfo?.zone?.zoneServices.orEmpty()
        val permitState = SessionPermitResolver.resolve(item, services)

        (binding.qrCodeView as? ConstraintLayout)?.setOnClickListener { expandQRCode(permitState) }
        if (discount != null) {
            binding.totalCostPanel.discountRow.visibility = View.VISIBLE
            binding.totalCostPanel.parkingFeeValue.text = FormatUtils.formatCurrency(parkingFee)
            binding.totalCostPanel.discountValue.text = FormatUtils.formatCurrency(discount)
        } else {
            binding.totalCostPanel.parkingFeeValue.text = FormatUtils.formatCurrency(totalAmount)
            binding.totalCostPanel.discountRow.visibility = View.GONE
        }
        zoneServicesCodes = ArrayList()
        for (i in zoneServices!!.indices) {
            zoneServicesCodes!!.add(zoneServices!![i].code!!)
        }
        var timeZoneKey = ""
        if (mReservationActionInfo!!.eventName != null) {
            binding.venuePanel.eventInfo.visibility = View.VISIBLE
            binding.venuePanel.eventDivider.visibility = View.VISIBLE
            if (mReservationActionInfo!!.timeZoneStandardName != null && mReservationActionInfo!!.timeZoneStandardName!!.isNotEmpty()) {
                timeZoneKey = FormatUtils.getTimeZoneAbbreviation(mReservationActionInfo!!.timeZoneStandardName)
            }
            binding.venuePanel.eventName.text = mReservationActionInfo!!.eventName
            binding.venuePanel.venueName.text = mReservationActionInfo!!.venueName
            val eventDateLocal = try {
                LocalDateTime.parse(
                    mReservationActionInfo!!.eventStartDateLocal!!.value,
                    getSimpleFormat(
                        "yyyy-MM-dd'T'HH:mm:ss",
                        Locale.getDefault()
                    )
                )
            } catch (e: DateTimeParseException) {
                LocalDateTime.now().also { e.printStackTrace() }
            }
            val year = eventDateLocal.year
            val day = eventDateLocal.dayOfMonth
            val month = getSimpleFormat("MMM", Locale.getDefault())
                .format(eventDateLocal)
            val time = getSimpleFormat("h:mm a", Locale.getDefault()).format(
                eventDateLocal
            )
            val parkStartDate = getSimpleFormat(
                "h:mm a",
                Locale.getDefault()
            ).format(mReservationActionInfo!!.startDateLocal)
            val parkStopDate = getSimpleFormat(
                "h:mm a",
                Locale.getDefault()
            ).format(mReservationActionInfo!!.stopDateLocal)
            binding.venuePanel.eventDate.text =
                "$month $day, $year $time $timeZoneKey"
            //On view page hide the active time Sessiontime
            binding.activeSessionTime.visibility = View.GONE
            binding.parkingTimePanel.root.visibility = View.VISIBLE
            binding.parkingTimePanel.startDate.text = sessionDateStart
            binding.parkingTimePanel.startTime.text = "$parkStartDate $timeZoneKey"
            binding.parkingTimePanel.endDate.text = sessionDateEnd
            binding.parkingTimePanel.endTime.text = "$parkStopDate $timeZoneKey"
            mReservationActionInfo?.let {
                updateDuration(it.startDateUtc, it.stopDateUtc)
            }
        } else {
            binding.venuePanel.eventInfo.visibility = View.GONE
            binding.venuePanel.eventDivider.visibility = View.GONE
            binding.parkingTimePanel.root.visibility = View.GONE
        }
        binding.reservationPanel.locationName.text = locationName
        binding.collapsingToolbar.title = locationName
        binding.reservationPanel.locationAddress.text = locationAddress
        if (zoneEntranceImageUrl != null) {
            Picasso.get().load(zoneEntranceImageUrl)
                .into(binding.header, object : com.squareup.picasso.Callback {
                    override fun onSuccess() {
                        if (!isAdded) {
                            return
                        }
                        binding.eventVeil.veil.visibility = View.VISIBLE
                    }

                    override fun onError(e: Exception) {}
                })
        }
        if (description != null && !description!!.equals("", ignoreCase = true)) {
            binding.amenityPanel.descriptionContainer.visibility = View.VISIBLE
            val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(description)
            }
            binding.amenityPanel.descriptionText.text = html
        } else {
            binding.amenityPanel.descriptionContainer.visibility = View.GONE
        }
        if (hrsOfOperation != null) {
            binding.hrsPanel.root.visibility = View.VISIBLE

            // Show each comma-separated entry on its own line.
            val hours = hrsOfOperation!!.replace(",".toRegex(), "\n")
            binding.hrsPanel.hoursText.text = hours
        } else {
            binding.hrsPanel.root.visibility = View.GONE
        }
        redeemInstructionsListView =
            view?.findViewById<View>(R.id.redeem_instructions_listview) as? RecyclerView

        if (redeemInstructions != null) {
            if (redeemInstructions!!.size > 0 && activity != null) {
                binding.redeemPanel.root.visibility = View.VISIBLE
                redeemInstructionsListView?.applyListItemHeight(requireActivity(), redeemInstructions!!.size)
                redeemInstructionsListView?.layoutManager = LinearLayoutManager(requireActivity())
                redeemInstructionsListView?.adapter = RedemptionInstructionsAdapter(redeemInstructions!!)
                redeemInstructionsListView?.adapter?.notifyDataSetChanged()
            } else {
                binding.redeemPanel.root.visibility = View.GONE
            }
        } else {
            binding.redeemPanel.root.visibility = View.GONE
        }
        val zoneCodes = ArrayList<BillingMethod>()
        run {
            if (zoneServices != null && zoneServices!!.size > 0) {
                if (zoneServices!!.size == 1 && zoneServices!![0].code != null) {
                    if (zoneServices!![0].code == ZoneServices.ZoneServicesCode.MUST_PRINT_PERMIT) {
                        binding.amenityPanel.root.visibility = View.GONE
                        isMustPrintPermit = true
                        return@run
                    }
                }
                if (zoneCodes.isEmpty()) {
                    binding.amenityPanel.root.visibility = View.GONE
                }
            } else {
                binding.amenityPanel.root.visibility = View.GONE
            }
        }
        if (mReservationActionInfo!!.nowDateUtc.isBefore(mReservationActionInfo!!.stopDateUtc) &&
            mReservationActionInfo!!.nowDateUtc.isAfter(mReservationActionInfo!!.startDateUtc)
        ) {
            if (!mReservationActionInfo!!.isCancelled) {
                binding.activeSessionTime.visibility = View.VISIBLE
                countDownTimer = object : CountDownTimer(timeDifference, 1000) {
                    override fun onFinish() {
                        if (!isAdded) {
                            return
                        }
                        binding.activeSessionTime.setTime(0L)
                        binding.activeSessionTime.visibility = View.GONE
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        if (!isAdded) {
                            cancel()
                            return
                        }
                        val diff = mReservationActionInfo!!.stopDateUtc.toInstant()
                            .toEpochMilli() - ZonedDateTime.now().toInstant().toEpochMilli()
                        if (diff > 0) {
                            binding.activeSessionTime.setTime(diff)
                        }
                    }
                }
                countDownTimer!!.start()
            }
        }
        val currentDateTime = ZonedDateTime.now()
        if (mReservationActionInfo!!.startDateUtc.toInstant()
                .toEpochMilli() - currentDateTime.toInstant().toEpochMilli() > 10800000 &&
            !mReservationActionInfo!!.isCancelled && !zoneServicesCodes!!.contains(
                ZoneServices.ZoneServicesCode.NOREFUND
            )
        ) {
            binding.cancelReservationButton.visibility = View.VISIBLE
            binding.reserveAgainButton.visibility = View.GONE
        } else if (currentDateTime.toInstant()
                .toEpochMilli() - mReservationActionInfo!!.stopDateUtc.toInstant()
                .toEpochMilli() <= 0
        ) {
            if (mReservationActionInfo!!.isCancelled) {
                binding.reserveAgainButton.visibility = View.VISIBLE
                binding.cancelReservationButton.visibility = View.GONE
            }
        } else {
            binding.reserveAgainButton.visibility = View.VISIBLE
            binding.cancelReservationButton.visibility = View.GONE
        }
        if (totalAmount != null) {
            binding.totalCostPanel.totalValue.text =
                java.lang.String.format("$%.2f", totalAmount)
        }
        binding.parkingTimePanel.sessionTime.text = sessionTime
        val googleWalletEnabled = ((mReservationActionInfo?.isUpcoming() == true)
                || (mReservationActionInfo?.isCurrent() == true))
                && (!(mReservationActionInfo?.isCancelled ?: true))
                && ConfigBehavior.isFeatureEnabled(FeatureFlag.GOOGLE_WALLET_RESERVATIONS_V1_ENABLED)
        if (googleWalletEnabled) {
            binding.googleWalletButton.root.visibility = View.VISIBLE
        }
        when (permitState) {
            is PermitDetailsState -> {
                binding.qrCodeView.setupView(permitState)
                binding.qrCodeView.visibility = View.VISIBLE
            }

            PermitAvailableState -> {
                binding.permitPanel.permitMessage.visibility = View.VISIBLE
                binding.qrCodeView.visibility = View.GONE
            }

            PermitUnavailableState -> {
                binding.permitPanel.permitMessage.visibility = View.GONE
                binding.qrCodeView.visibility = View.GONE
            }
        }

        binding.vehiclePanel.root.visibility = View.GONE
        binding.billingPanel.root.visibility = View.GONE

        val vehicle = mReservationActionInfo?.car

        if (vehicles.isNotEmpty() && vehicle != null) {
            binding.vehiclePanel.vehicleSection.visibility = View.VISIBLE
            binding.vehiclePanel.vehicleName.text = vehicle.description
            binding.vehiclePanel.vehicleDescription.text =
                vehicle.getDescription(getString(R.string.vehicle_default_indicator), vehicle)
        } else {
            binding.vehiclePanel.vehicleSection.visibility = View.GONE
        }

        val billingMethodId = mReservationActionInfo?.priceDetail?.billingMethodId
        if (billingMethods.isNotEmpty() && billingMethodId != null) {
            binding.billingPanel.paymentSection.visibility = View.VISIBLE
            val bm = BillingMethodFilters.findById(
                billingMethodId,
                billingMethods
            ) ?: billingMethods.last()
            binding.billingPanel.paymentIcon.setImageResource(bm.iconFor())
            binding.billingPanel.paymentDescription.text = bm.getBillingDescription(resources)
        } else {
            binding.billingPanel.paymentSection.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateDuration(start: ZonedDateTime, end: ZonedDateTime) {
        val diff = end.toInstant().toEpochMilli() - start.toInstant().toEpochMilli()
        val millisPerDay = (1000 * 60 * 60 * 24).toLong()
        val millisPerHour = (1000 * 60 * 60).toLong()
        val millisPerMinute = (1000 * 60).toLong()

        val days = diff / millisPerDay
        val daysMod = diff % millisPerDay
        var hours = daysMod / millisPerHour
        val hoursMod = daysMod % millisPerHour
        val minutes = hoursMod / millisPerMinute

        var completeString = ""
        if (days > 0) {
            completeString = "${days}d "
        }
        if (hours > 0) {
            completeString += "${hours}h "
        }
        if (minutes > 0) {
            completeString += "${minutes}m"
        }

        binding.parkingTimePanel.duration.text = completeString
    }

    fun callMitavik() {
        val call = Intent(Intent.ACTION_DIAL)
        call.data = Uri.parse("tel:" + getString(R.string.help_phone_number))
        startActivity(call)
    }

    fun directions() {
        val latitude = this.latitude ?: return
        val longitude = this.longitude ?: return
        val gmmIntentUri = Uri.parse("http://maps.google.com/maps?daddr=$latitude,$longitude")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        startActivity(mapIntent)
    }

    fun emailMitavik() {
        val emailIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.string.help_email)))
        startActivity(emailIntent)
    }

    /**
     * Opens the expanded QR code screen with a shared element transition.
     */
    fun expandQRCode(permitState: PermitState) {
        if (permitState is PermitDetailsState) {
            val container = binding.qrCodeView.rootContainer
            val inner = binding.qrCodeView.boxContainer
            val lotColor = binding.qrCodeView.lotColorView
            val qrCode = binding.qrCodeView.qrCodeView
            val qrCodeValue = binding.qrCodeView.qrCodeValueView

            if (container != null && inner != null && lotColor != null && qrCode != null && qrCodeValue != null) {
                val extras: FragmentNavigator.Extras = FragmentNavigatorExtras(
                    binding.qrCodeView to "qr_code_view",
                    container to "qr_code_root_container",
                    inner to "qr_code_container",
                    lotColor to "lot_color",
                    qrCode to "reservation_zone_qrcode",
                    qrCodeValue to "qrCode_value",
                )
                val qrDirection =
                    ReservationDetailDirections.actionReservationDetailScreenFragmentToQRCodeExpandedFragment()

                for (item in permitState.items) {
                    when (item) {
                        is QRCodeAlternateItem -> qrDirection.setQrCodeAlternate(item.text.trim())
                        is QRCodeTextItem -> {
                            try {
                                qrDirection.setQrCodeText(item.text)
                            } catch (e: Exception) {
                                // Malformed values are ignored.
                            }
                        }
                    }
                }
                qrDirection.setQrCodeNumber(permitState.number)

                findNavController().navigateToDirectionsWithExtras(qrDirection, extras)
            }
        }
    }

    private fun cancelReservation() {
        showLoadingDialog()
        reservationService!!.cancelReservation(
            mReservationActionInfo!!.id,
            2,
            object : ReservationService.ActionCallback {
                override fun onError(errorMessage: String) {
                    dismissLoadingDialog()
                    zoneViewModel.value.toastLiveData.value =
                        resources.getString(R.string.problem_cancel_reservation)
                }

                override fun onSuccess(actionInfo: ActionInfo?) {
                    parkingNotificationProvider?.stopPersistent(
                        mReservationActionInfo!!.id
                    )
                    if (actionInfo!!.isEvent()) {
                        logCancelReservation()
                    } else {
                        logCancelTransientReservation()
                    }
                    val reservationConfirmDirection =
                        ClientNavDirections.actionGlobalParkingSessionFragment()
                    NavHostFragment.findNavController(this@ReservationDetailScreenFragment)
                        .navigate(reservationConfirmDirection)
                }
            })
    }

    private fun getTimeZone(
        latitude: String?,
        longitude: String?,
        sessionDateStart: String,
        sessionDateEnd: String,
        timeNow: Date,
        dateTimeAddition3Hours: Date
    ) {
        if (latitude != null && longitude != null && latitude.isNotEmpty() && longitude.isNotEmpty()) {
            googleMapsService!!.fetchTimeZone(
                latitude,
                longitude,
                object : TimeZoneService.TimeZoneCallback {
                    override fun onError(errorMessage: String) {
                        data.label = ""
                    }

                    override fun onSuccess(timeZoneResponse: TimeZoneResponse?) {
                        val startTime = Calendar.getInstance()
                        startTime.timeZone = DesugarTimeZone.getTimeZone(
                            timeZoneResponse!!.timeZoneId
                        )
                        val timeZone = startTime.timeZone
                        val timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT)
                        val timeZoneId = timeZoneResponse.timeZoneId
                        val defaultTimeZoneName = TimeZone.getDefault()
                            .getDisplayName(false, TimeZone.SHORT)
                        val splitstr = timeZoneName.split(" ").toTypedArray()
                        val strReady = StringBuilder()
                        if (!defaultTimeZoneName.equals(timeZoneName, ignoreCase = true)) {
                            for (aSplitstr in splitstr) {
                                strReady.append(aSplitstr)
                            }
                        }
                        data.label = strReady.toString()
                        if (mReservationActionInfo != null) {
                            val reservationConfirmDirection =
                                ReservationDetailDirections.actionReservationDetailScreenFragmentToReservationConfirmFragment(
                                    internalZoneCode!!,
                                    sessionDateStart,
                                    timeNow.time,
                                    dateTimeAddition3Hours.time,
                                    sessionDateEnd,
                                    strReady.toString(),
                                    timeZoneId
                                )
                            NavHostFragment.findNavController(this@ReservationDetailScreenFragment)
                                .navigate(reservationConfirmDirection)
                        }
                    }
                })
        } else data.label = ""
    }

    fun reserveAgain() {
        val sessionDateStart = FormatUtils.formatDateTime(0L)
        val sessionDateEnd = FormatUtils.formatDateTime((1000 * 60 * 60 * 3).toLong())
        val timeNow = FormatUtils.toDate(0L)
        val dateTimeAddition3Hours = FormatUtils.toDate((1000 * 60 * 60 * 3).toLong())
        val latitude =
            mReservationActionInfo!!.zone!!.gpsPoints[0].latitude.toString()
        val longitude = mReservationActionInfo!!.zone!!.gpsPoints[0].longitude.toString()
        getTimeZone(
            latitude,
            longitude,
            sessionDateStart,
            sessionDateEnd,
            timeNow,
            dateTimeAddition3Hours
        )
    }

    private fun showLoadingDialog() {}

    private fun dismissLoadingDialog() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = ReservationDetailBinding.inflate(inflater)
        this.binding = binding
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        val phxxApi = DefaultApiServiceFactory.getPhxxApi(context)
        reservationService = ReservationService(phxxApi)
        googleMapsService = TimeZoneService(context)
        parkingNotificationProvider =
            PersistentNotifier(context, ConfigBehavior, context.UserSharedPrefs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            val navController = Navigation.findNavController(it, R.id.nav_host_fragment)
            val configuration = AppBarConfiguration.Builder(navController.graph).build()
            NavigationUI.setupWithNavController(binding.toolbar, navController, configuration)
        }

        if (parkViewModel.mapItem == null) {
            popBackStackFromFragment()
        }
        mapItem = parkViewModel.mapItem
        setHasOptionsMenu(true)
        val parkStartDate = getSimpleFormat("MMM dd h:mm a", Locale.getDefault())
        val parkEndDate = getSimpleFormat("MMM dd", Locale.getDefault())
        val dateFormat = getSimpleFormat("MMM dd", Locale.getDefault())
        val isReservationActionInfoRead = mapItem?.let { item ->
            val zone = item.reservationZone ?: return@let false
            val rai = item.actionInfo ?: return@let false
            mReservationActionInfo = rai
            isReservedZone = false
            mReservationZone = zone
            internalZoneCode = zone.internalZoneCode
            locationName = zone.locationName

            var address = zone.zoneInfo!!.street
            var city = zone.zoneInfo!!.city.orEmpty()
            var state = zone.zoneInfo!!.state.orEmpty()
            val zipCode = zone.zoneInfo!!.zipCode.orEmpty()
            if (address != null) {
                city = if (address.isNotEmpty() && city.isNotEmpty()) "$address, $city"
                else if (city.isEmpty()) address
                else city
                state = if (address.isNotEmpty() && state.isNotEmpty()) "$city, $state"
                else if (state.isEmpty()) city
                else state
                address = if (address.isNotEmpty() && zipCode.isNotEmpty()) "$state, $zipCode"
                else if (zipCode.isNotEmpty()) zipCode
                else state
            }
            locationAddress = address

            zoneEntranceImageUrl = zone.zoneInfo!!.zoneEntranceImageUrl
            description = zone.zoneInfo!!.description
            hrsOfOperation = zone.zoneInfo!!.hoursOfOperation
            redeemInstructions = zone.zoneRedemptionInstructions?.let { ArrayList(it) }
            zoneServices = ArrayList(zone.zoneServices)
            latitude = zone.gpsPoints!![0].latitude.toBigDecimal()
            longitude = zone.gpsPoints!![0].longitude.toBigDecimal()
            if (rai.eventName == null) {
                if (rai.priceDetail != null && zone.zoneInfo!!.lotQuote != null) {
                    if (zone.zoneInfo!!.lotQuote!!.totalCost != null) {
                        totalAmount = rai.priceDetail?.totalPrice
                    }
                    val pricingLines = zone.zoneInfo!!.lotQuote!!.pricingLines
                    if (pricingLines != null) {
                        for (i in pricingLines.indices) {
                            val pricingType = "discount"
                            if (pricingLines[i].type.equals(pricingType, ignoreCase = true)) {
                                if (discount == null) {
                                    discount = BigDecimal(pricingLines[i].value)
                                } else {
                                    discount = discount!!.add(BigDecimal(pricingLines[i].value))
                                }
                            }
                        }
                        if (discount != null) {
                            if (discount!!.signum() == 0) {
                                discount = null
                            }
                        }
                        parkingFee = rai.priceDetail!!.parkingPrice
                    }
                }
            } else {
                totalAmount = BigDecimal(rai.priceDetail!!.parkingPrice.toString())
            }
            sessionTime = FormatUtils.formatDuration(
                ((rai.stopDateUtc.toInstant()
                    .toEpochMilli() - rai.startDateUtc.toInstant()
                    .toEpochMilli()) / 1000 / 60).toInt(),
                resources
            ) +
                    " | " + parkStartDate.format(rai.startDateLocal) +
                    " - " + parkStartDate.format(rai.stopDateLocal)
            sessionDateStart = parkEndDate.format(rai.startDateLocal)
            sessionDateEnd = dateFormat.format(rai.stopDateLocal)
            timeDifference = rai.stopDateUtc.toInstant()
                .toEpochMilli() - rai.nowDateUtc.toInstant().toEpochMilli()

            return@let true
        } ?: false
        if (!isReservationActionInfoRead) mapItem?.let { item ->
            val rai = item.actionInfo ?: return@let
            mReservationActionInfo = rai
            rai.zone?.let mZone@{ zone ->
                val zoneInfo = zone.zoneInfo ?: return@mZone
                isReservedZone = true
                internalZoneCode = zone.internalZoneCode
                locationName = zone.locationName
                var street = zoneInfo.street
                var city = zoneInfo.city
                var state = zoneInfo.state
                val zipCode = zoneInfo.zipCode
                if (city != null && state != null && zipCode != null) {
                    if (street != null) {
                        city = if (street.isNotEmpty() && city.isNotEmpty()) "$street, $city"
                        else if (city.isEmpty()) street
                        else city
                        state = if (street.isNotEmpty() && state.isNotEmpty()) "$city, $state"
                        else if (state.isEmpty()) city
                        else state
                        street = if (street.isNotEmpty() && zipCode.isNotEmpty()) "$state, $zipCode"
                        else if (zipCode.isNotEmpty()) zipCode
                        else state
                    }
                    locationAddress = street
                }
                zoneEntranceImageUrl = zoneInfo.zoneEntranceImageUrl
                description = zoneInfo.description
                hrsOfOperation = zoneInfo.hoursOfOperation
                redeemInstructions = zone.zoneRedemptionInstructions
                zoneServices = zone.zoneServices
                latitude = zone.gpsPoints[0].latitude
                longitude = zone.gpsPoints[0].longitude
                if (rai.priceDetail != null) {
                    totalAmount = rai.priceDetail!!.parkingPrice
                    if (rai.priceDetail!!.serviceFee != null &&
                        rai.priceDetail!!.parkingDiscount != null
                    ) {
                        discount = rai.priceDetail!!.parkingDiscount
                        if (discount!!
                                .add(rai.priceDetail!!.serviceFeeDiscount)
                                .negate()
                                .signum() == 0
                        ) {
                            discount = null
                        }
                        parkingFee = rai.priceDetail!!.parkingPrice
                    }
                }
                sessionTime = FormatUtils.formatDuration(
                    ((rai.stopDateUtc.toInstant()
                        .toEpochMilli() - rai.startDateUtc.toInstant()
                        .toEpochMilli()) / 1000 / 60).toInt(),
                    resources
                ) +
                        " | " + parkStartDate.format(rai.startDateLocal) +
                        " - " + parkStartDate.format(rai.stopDateLocal)
                sessionDateStart = parkEndDate.format(rai.startDateUtc)
                sessionDateEnd = dateFormat.format(rai.stopDateUtc)
                timeDifference = rai.stopDateUtc.toInstant()
                    .toEpochMilli() - rai.nowDateUtc.toInstant().toEpochMilli()
            }
        }
        mReservationActionInfo?.let { qrCodeNumber = it.identifier?.number }
        lifecycleScope.launch {
            val billingMethods = parkViewModel.getBillingMethods()
            val vehicles = parkViewModel.getVehicles()
            withContext(Dispatchers.Main) { setupFields(billingMethods, vehicles) }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {}
            R.id.share -> {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.share_mitavik_reservation)
                )
                sendIntent.type = "text/plain"
                startActivity(
                    Intent.createChooser(
                        sendIntent,
                        getString(R.string.share_mitavik_title)
                    )
                )
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.reservation_detail, menu)
    }

    private fun addToGoogleWallet() {
        analyticsLogger.trackProductEvent(TapAddPassToGoogleWalletEvent())
        walletClient = Pay.getClient(requireActivity())
        val task = walletClient.getPayApiAvailabilityStatus(2)
        task.addOnSuccessListener { walletType ->
            if (walletType != null && walletType == 0) {
                // Build the pass and hand it to Google Wallet
                val passClass = ConfigBehavior.getStringValue(StringField.GOOGLE_WALLET_PASS_CLASS_ID)
                val locationName = mReservationActionInfo?.zone?.locationName.orEmpty()
                val locationAddress = locationAddress
                val barcodeText = mReservationActionInfo?.identifier?.number.orEmpty()
                val reservedFrom = fmtGoogleWalletPass.format(mReservationActionInfo?.startDateLocal)
                val reservedTo = fmtGoogleWalletPass.format(mReservationActionInfo?.stopDateLocal)
                val venueName = mReservationActionInfo?.venueName
                val eventName = mReservationActionInfo?.eventName
                val passToken = GoogleWalletPass.createPass(
                    newPassClassId = passClass,
                    parkingLocation = locationName,
                    address = locationAddress,
                    barcodeValue = barcodeText,
                    startTime = reservedFrom,
                    endTime = reservedTo,
                    venue = venueName,
                    venueName = eventName
                )
                walletClient.savePasses(passToken, requireActivity(), 1000)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) { // "this is the same request code used when invoking the save action"
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Wallet pass was added successfully
                    analyticsLogger.trackProductEvent(AddPassToGoogleWalletSuccessEvent())
                }

                Activity.RESULT_CANCELED -> {
                    // Wallet pass was not added
                    analyticsLogger.trackProductEvent(AddPassToGoogleWalletUserCancelEvent())
                }

                2 -> {
                    // Check passed error capture reason for the Save action
                    if (data != null) {
                        val errorMessage =
                            data.getStringExtra("extra_api_error_message")
                        Logger.error("Google Wallet Error: $errorMessage")
                        analyticsLogger.trackProduct(
                            AddPassToGoogleWalletFailureEvent(
                                errorMessage = errorMessage ?: "Empty error"
                            )
                        )
                    }
                }
            }
        }
    }

    private fun logCancelReservation() {
        context?.let {
            BrazeCustomEvents.CancelEventReservation(
                VenueNameAttribute(mReservationActionInfo!!.venueName),
                EventNameAttribute(mReservationActionInfo!!.eventName),
                CityStateAttribute(FormatUtils.formatCityState(
                    mReservationZone!!.zoneInfo!!.city,
                    mReservationZone!!.zoneInfo!!.state
                )),
                StateAttribute(mReservationZone!!.zoneInfo!!.state),
                SupplierIdAttribute(mReservationActionInfo!!.id.toString()),
                SupplierNameAttribute(mReservationZone!!.locationName),
                ZoneNumberAttribute(mReservationActionInfo!!.zone!!.internalZoneCode.toString()),
                ZipCodeAttribute(mReservationZone!!.zoneInfo!!.zipCode)
            ).logEvent(it)
        }
    }

    private fun logCancelTransientReservation() {
        context?.let {
            BrazeCustomEvents.CancelTransientEvent(
                CityStateAttribute(
                    FormatUtils.formatCityState(
                        mReservationZone!!.zoneInfo!!.city,
                        mReservationZone!!.zoneInfo!!.state
                    )
                ),
                StateAttribute(mReservationZone!!.zoneInfo!!.state),
                SupplierIdAttribute(
                    mReservationActionInfo!!.id.toString()
                ),
                SupplierNameAttribute(
                    mReservationZone!!.locationName
                ),
                ZoneNumberAttribute(
                    mReservationActionInfo!!.zone!!.internalZoneCode.toString()
                ),
                ZipCodeAttribute(
                    mReservationZone!!.zoneInfo!!.zipCode
                )
            ).logEvent(it)
        }
    }

    companion object
}
