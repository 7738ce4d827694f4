/*
 * Base fragment that client screens extend to share the activity-scoped ParkViewModel and
 * MainActivityViewModel, gate screens behind login, and route zone selection. onCreate obtains the
 * shared park model and watches the kill-switch flag while started; onViewCreated redirects
 * signed-out users to the auth flow once, then observes park messages. The openZone family logs a
 * selection event and then either hands off to the on-demand router deep link or loads zone
 * options through the park model and picks a destination from pay-by-space and access-code rules.
 * Logout clears location, notification and preference state before resetting navigation to the map
 * graph.
 */
package com.mitavik.android.client.fragment

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.mitavik.android.client.ClientNavDirections
import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.activity.NewScanner
import com.mitavik.android.client.activity.ZoneActivity
import com.mitavik.android.features.utils.exceptions.InvalidLocationZoneException
import com.mitavik.android.features.utils.exceptions.InvalidZoneException
import com.mitavik.android.features.utils.exceptions.NonExistentZoneException
import models.ondemand.NewZoneOptions
import com.mitavik.parkcolumbus.R
import app.parking.callbacks.ResponseBodyCallback
import app.parking.callbacks.ZoneOptionsCallback
import callbacks.participantRegistry
import app.analytics.events2.ChangePaymentMethodEvent
import app.analytics.events2.SelectZoneEvent
import app.reminders.NetworkUtils
import deeplink.AuthFlowLinks
import deeplink.OnDemandLinks
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.analytics.constants.ZoneSelectMethod
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.models.zone.ParkInfo
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.api.utils.DurationType
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.ui.extensions.clearBackStack
import io.mitavik.ui.extensions.navigateBack
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.extensions.navigateFromFragmentToDirectionsWithOptions
import io.mitavik.ui.extensions.navigateTo
import io.mitavik.ui.extensions.navigateToDeepLink
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.fragment.BaseFragment
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import location.LocationCache
import location.LocationHelper
import preferences.AppPreferences
import okhttp3.ResponseBody

/**
 * The suppression covers the deprecated ViewModelProviders, onActivityCreated and
 * setHasOptionsMenu calls below.
 */
@Suppress("DEPRECATION")
open class AppBaseFragment : BaseFragment() {
    /**
     * Flag to indicate that authentication is required to access this fragment
     */
    protected var screenRequiresAuth = false

    /**
     * Set once the auth deep link has been opened, so a second onViewCreated on the same instance
     * while still signed out (for example after backing out of the auth flow) pops this screen
     * instead of redirecting again.
     */
    private var didRedirectToAuth = false
    /**
     * Resolved lazily and scoped to the host activity, so fragments of that activity share one
     * instance; the factory calls requireActivity(), so .value is only safe to read while
     * attached, which logout checks through activity != null.
     */
    val zoneViewModel: Lazy<MainActivityViewModel> = activityViewModels<MainActivityViewModel> {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    /**
     * Assigned in onCreate from the activity's ViewModel store; reading it before then, or after
     * an onCreate that ran with no activity, throws UninitializedPropertyAccessException.
     */
    lateinit var parkViewModel: ParkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity scope means the zone, billing method and parking request written here are seen
        // by every other fragment of the same activity.
        activity?.let { parkViewModel = ViewModelProviders.of(it).get(ParkViewModel::class.java) }

        setHasOptionsMenu(true)
        // Adjust-pan shifts the content instead of resizing the window when the keyboard opens; it
        // is set on the host activity's window, not on this fragment.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // The flag flow may be null, in which case nothing is collected. Each true emission while
        // the maintenance update flag is also on opens the kill switch screen, and
        // flowWithLifecycle stops collecting below STARTED so navigation does not run on a stopped
        // fragment.
        ConfigBehavior.getFeatureFlagFlow(FeatureFlag.KILL_SWITCH_ENABLED)?.onEach {
            if (it && ConfigBehavior.isFeatureEnabled(FeatureFlag.MAINTENANCE_UPDATE_ENABLED)) {
                findNavController().navigateTo(R.id.action_global_killSwitchFragment)
            }
        }?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)?.launchIn(lifecycleScope)
    }

    /**
     * Reads the same activity-scoped instance again; ViewModelProviders returns the existing
     * model, so this assignment does not replace any state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { parkViewModel = ViewModelProviders.of(it).get(ParkViewModel::class.java) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The auth gate runs before the message observer is registered, and its early return skips
        // that registration while signed out.
        if (screenRequiresAuth && context != null) {
            val isLoggedIn =
                DefaultApiServiceFactory.instance.getNetworkConfigProvider(requireContext()).isLoggedIn
            if (!isLoggedIn) {
                if (didRedirectToAuth) {
                    findNavController().navigateBack()
                } else {
                    findNavController().navigateToDeepLink(AuthFlowLinks.selection)
                    didRedirectToAuth = true
                }
                return
            }
        }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // each onViewCreated adds exactly one.
        parkViewModel.messageLiveData
            .observe(viewLifecycleOwner, object : Observer<String> {
                override fun onChanged(message: String) {
                    // Empty messages are ignored. Any non-empty message sends the user to the map
                    // graph, where the park screen reads it, but only while a context is attached.
                    // On the map already, the park screen handles it in place.
                    if (message.isEmpty() || findNavController().currentDestination?.parent?.id == R.id.map_graph) {
                        return
                    }
                    context?.let {
                        findNavController().navigateToDirections(ClientNavDirections.actionGlobalMapGraph())
                    }
                }
            })
    }

    /**
     * Wipes per-user device state: the location helper singleton, the cached location, this app's
     * posted notifications and the whole preferences file. Each step is skipped when its activity
     * or context is gone, so on a detached fragment only the location cache is cleared.
     */
    private fun clearUserData() {
        activity?.let {
            if (LocationHelper.getInstance(it) != null) {
                LocationHelper.clearInstance()
            }
        }

        if (LocationCache.getCachedLocation() != null) {
            LocationCache.clearCachedLocation()
        }

        val notificationManager =
            context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancelAll()

        // clear() removes every key in the preferences file, not just login data, and apply()
        // writes it asynchronously.
        val prefs = context?.getSharedPreferences(AppPreferences.PREFERENCES_NAME, Context.MODE_PRIVATE)
        val editor = prefs?.edit()
        editor?.clear()
        editor?.apply()
    }

    /**
     * Clearing runs first; then, only while attached, the back stack is emptied and the map graph
     * opened so no signed-in screen is reachable with Back.
     */
    private fun endUserSession() {
        clearUserData()
        if (activity != null) {
            findNavController().run {
                clearBackStack()
                navigateTo(R.id.map_graph)
            }
        }
    }

    /**
     * Shortcut for a zone chosen by PIN; fragment defaults to null, which later picks the zone
     * detail pop-up target rather than the scanner.
     */
    fun openPinZone(
        signageCode: String,
        locationName: String,
        internalZoneCode: String,
        fragment: Fragment? = null
    ) = openZone(signageCode, locationName, internalZoneCode, fragment, ZoneSelectMethod.PIN)

    fun openZone(
        signageCode: String,
        locationName: String,
        internalZoneCode: String,
        fragment: Fragment? = null,
        zoneSelectMethod: ZoneSelectMethod
    ) {
        // A detached fragment returns before analytics or navigation, since both need the fragment
        // to be added.
        if (!isAdded) return
        analyticsLogger.trackProduct(
            SelectZoneEvent(
                signageCode = signageCode,
                parkingType = ParkingType.ZONE.value,
                internalZoneCode = internalZoneCode,
                zoneLocationName = locationName,
                zoneSelectMethod = zoneSelectMethod.value
            )
        )

        // True only for signed-out users with the unauthenticated flag on. Example: signed out,
        // NEW_ONDEMAND_ENABLED on, unauthenticated flag off gives false, so the legacy branch
        // below runs.
        val isNewOnDemandEnabled = !parkViewModel.isLoggedIn() &&
            ConfigBehavior.isFeatureEnabled(FeatureFlag.NEW_ONDEMAND_UNAUTHENTICATED_ENABLED)

        // The router deep link carries the zone codes and takes over the flow; this path skips the
        // network check and the parking request reset.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.NEW_ONDEMAND_ENABLED) &&
            (parkViewModel.isLoggedIn() || isNewOnDemandEnabled)
        ) {
            findNavController().navigate(
                OnDemandLinks.router(
                    internalZoneCode,
                    signageCode,
                    locationName
                )
            )
        } else {
            // The request is reset before the network check, so an offline selection still
            // discards the previous request and then does nothing else.
            parkViewModel.resetParkingRequest()
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Zone codes are written before the options request, so screens reading
                // parkViewModel.zone see the new zone even if the request fails.
                parkViewModel.zone.signageCode = signageCode
                parkViewModel.zone.locationName = locationName
                parkViewModel.zone.internalZoneCode = internalZoneCode
                parkViewModel.getZoneOptions(
                    internalZoneCode,
                    object : ZoneOptionsCallback {
                        override fun onSuccess(zoneOptions: NewZoneOptions?) {
                            // A null options object is ignored with no toast and no navigation.
                            zoneOptions?.let {
                                // lifecycleScope cancels this work if the fragment is destroyed
                                // before it finishes.
                                lifecycleScope.launch {
                                    try {
                                        parkViewModel.resetModelForZone(it)
                                        // resetModelForZone completes first; navigation then runs
                                        // on the main dispatcher, where NavController must be
                                        // used.
                                        withContext(Dispatchers.Main) {
                                            // Pay-by-space zones go to space number entry and skip
                                            // the access-code check.
                                            if (it.payBySpace) {
                                                this@AppBaseFragment.navigateFromFragmentToDirections(
                                                    ClientNavDirections.actionGlobalSpaceNumber(it, locationName, signageCode)
                                                )
                                            } else {
                                                // OPTIONAL and REQUIRED both open the guest pass
                                                // screen and differ only in the required argument;
                                                // any other value opens zone details.
                                                when (it.accessCodeOption) {
                                                    AccessCodeOption.OPTIONAL -> {
                                                        this@AppBaseFragment.navigateFromFragmentToDirections(
                                                            ClientNavDirections.actionGlobalGuestPassFragment(it.internalZoneCode)
                                                        )
                                                    }

                                                    AccessCodeOption.REQUIRED -> {
                                                        this@AppBaseFragment.navigateFromFragmentToDirections(
                                                            ClientNavDirections
                                                                .actionGlobalGuestPassFragment(it.internalZoneCode)
                                                                .setRequired(true)
                                                        )
                                                    }

                                                    else -> {
                                                        // If the caller passed a NewScanner, that scanner
                                                        // entry is popped inclusively so Back skips it;
                                                        // otherwise any existing zone detail entry is popped
                                                        // so details do not stack twice.
                                                        val removePopUpToFragment =
                                                            if (fragment is NewScanner) {
                                                                R.id.new_scanner
                                                            } else {
                                                                R.id.onDemandZoneDetailInfoFragment
                                                            }

                                                        this@AppBaseFragment.navigateFromFragmentToDirectionsWithOptions(
                                                            ClientNavDirections.actionGlobalOnDemandZoneDetailInfoFragment(it.internalZoneCode),
                                                            NavOptions.Builder().setPopUpTo(
                                                                removePopUpToFragment,
                                                                inclusive = true
                                                            ).build()
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // A failure while resetting the model or navigating is
                                        // only logged, and the user stays on the current screen.
                                        Logger.logError(e)
                                    }
                                }
                            }
                        }

                        // The error message is shown as a long toast only while an activity is
                        // attached; parkViewModel.zone keeps the codes written above.
                        override fun onError(errorMessage: String) {
                            this@AppBaseFragment.getActivity()?.let { activity ->
                                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Opens a map zone only when signage code, location name and location ID are all present,
     * passing this fragment so the NewScanner pop-up rule can apply. An ID with other fields
     * missing logs InvalidZoneException; no ID or a null zone logs NonExistentZoneException with
     * the query.
     */
    @Suppress("SameParameterValue")
    protected fun safelyOpenZone(
        mapZoneInfo: MapZoneInfo?,
        query: String,
        zoneSelectMethod: ZoneSelectMethod
    ) {
        if (mapZoneInfo != null) {
            val signageCode = mapZoneInfo.signageCode
            val locationName = mapZoneInfo.locationName
            val locationID = mapZoneInfo.locationID
            if (signageCode != null &&
                locationName != null &&
                locationID != null
            ) {
                openZone(
                    signageCode,
                    locationName,
                    locationID,
                    fragment = this,
                    zoneSelectMethod = zoneSelectMethod
                )
            } else {
                if (mapZoneInfo.locationID != null) {
                    Logger.logError(InvalidZoneException(mapZoneInfo.locationID))
                } else {
                    Logger.logError(NonExistentZoneException(query, zoneSelectMethod.value))
                }
            }
        } else {
            Logger.logError(NonExistentZoneException(query, zoneSelectMethod.value))
        }
    }

    /**
     * Same checks for the API Zone model with internalZoneCode as the ID; the !! below re-reads
     * the property the branch just tested as non-null.
     */
    protected fun safelyOpenZone(
        zone: Zone?,
        query: String,
        zoneSelectMethod: ZoneSelectMethod
    ) {
        zone?.let {
            val signageCode = zone.signageCode
            val locationName = zone.locationName
            val internalZoneCode = zone.internalZoneCode
            if (signageCode != null &&
                locationName != null &&
                internalZoneCode != null
            ) {
                openZone(
                    signageCode,
                    locationName,
                    internalZoneCode,
                    fragment = this,
                    zoneSelectMethod = zoneSelectMethod
                )
            } else {
                if (zone.internalZoneCode != null) {
                    Logger.logError(InvalidZoneException(zone.internalZoneCode!!))
                } else {
                    Logger.logError(NonExistentZoneException(query, zoneSelectMethod.value))
                }
            }
        } ?: Logger.logError(NonExistentZoneException(query, zoneSelectMethod.value))
    }

    /**
     * Locations API variant: signage code and name come from the pin data, and any missing field
     * logs InvalidLocationZoneException with the possibly null location ID, with no separate
     * non-existent case.
     */
    protected fun safelyOpenZone(
        locationsZone: com.mitavik.android.client.api.locationsAPI.Zone?,
        query: String,
        zoneSelectMethod: ZoneSelectMethod
    ) {
        locationsZone?.let {
            val signageCode = it.pinJson.signageCode
            val locationName = it.pinJson.locationName
            val locationID = it.locationID
            if (signageCode != null &&
                locationName != null &&
                locationID != null
            ) {
                openZone(
                    signageCode,
                    locationName,
                    locationID,
                    fragment = this,
                    zoneSelectMethod = zoneSelectMethod
                )
            } else {
                Logger.logError(InvalidLocationZoneException(it.locationID))
            }
        } ?: Logger.logError(NonExistentZoneException(query, zoneSelectMethod.value))
    }

    /**
     * Stores the chosen method on the shared park model, then publishes it under the result key
     * selected_billing_method, which setFragmentResult delivers through the parent fragment
     * manager.
     */
    fun setSelectedBillingMethodForResult(
        billingMethod: BillingMethod,
        amountOfPaymentOptions: Int
    ) {
        parkViewModel.billingMethod = billingMethod

        // Analytics fire only on the legacy flow and only when amountOfPaymentOptions is 0. Null
        // zone fields are sent as the text "null", since toString() on a null value returns that
        // string.
        if (!ConfigBehavior.isFeatureEnabled(FeatureFlag.NEW_ONDEMAND_ENABLED) && amountOfPaymentOptions == 0) {
            val parkZone = parkViewModel.zone
            analyticsLogger.trackProduct(
                ChangePaymentMethodEvent(
                    paymentMethod = parkViewModel.billingMethod?.billingType.toString(),
                    signageCode = parkZone.signageCode.toString(),
                    parkingType = ParkingType.ZONE.value,
                    internalZoneCode = parkZone.internalZoneCode.toString(),
                    zoneLocationName = parkZone.locationName.toString(),
                    supplierId = parkZone.supplierId.toString(),
                    supplierName = parkZone.supplierName.toString()

                )
            )
        }

        setFragmentResult(
            "selected_billing_method",
            bundleOf("billing_method" to billingMethod)
        )
    }

    /**
     * PRE_DEFINED options never open the dialog and report option.minutes straight to the
     * listener; other types show ParkingTimePicker with the matching preset list, or with none
     * when parkInfo or its selections are absent.
     */
    open fun showDurationPicker(
        activity: AppCompatActivity,
        parkInfo: ParkInfo?,
        option: DurationOptionsSelection,
        listener: participantRegistry
    ) {
        val parkingTimePicker = ParkingTimePicker()
        // The adapter keeps the option so the picker's minutes-only callback reaches the listener
        // together with it.
        parkingTimePicker.setListener(DurationPickerAdapter(listener, option))
        val args = Bundle()

        val durationSelections = parkInfo?.durationSelections
        if (durationSelections != null) {
            // Only the list matching the type is packed: HOURS_MINUTES stores the hour-minute list
            // under HOURS, DAYS stores the day list under DAYS.
            if (option.durationType == DurationType.HOURS_MINUTES &&
                durationSelections.hasHourMinuteSelections
            ) {
                // Bundle arguments need a Serializable, so the list is cast; a list type that is
                // not Serializable throws ClassCastException here.
                args.putSerializable("HOURS", durationSelections.hourMinuteDurationSelections as Serializable)
            }
            if (option.durationType == DurationType.DAYS &&
                durationSelections.hasDaySelections
            ) {
                args.putSerializable("DAYS", durationSelections.dayDurationSelections as Serializable)
            }
        }

        if (option.durationType != DurationType.PRE_DEFINED) {
            parkingTimePicker.arguments = args
            parkingTimePicker.show(activity.supportFragmentManager, "dialog")
        } else {
            listener.onDurationSelected(option, option.minutes)
        }
    }

    /**
     * Success and error take the same path, hiding the settings badge and ending the session, so a
     * failed logout call still clears local data and resets navigation.
     */
    fun logout() {
        parkViewModel.logout(
            object : ResponseBodyCallback {
                override fun onSuccess(responseBody: ResponseBody) {
                    // The activity check keeps the lazy factory from calling requireActivity() on
                    // a detached fragment.
                    if (activity != null) zoneViewModel.value.settingsBadgeVisible.value = false
                    endUserSession()
                }

                override fun onError(error: String) {
                    if (activity != null) zoneViewModel.value.settingsBadgeVisible.value = false
                    endUserSession()
                }
            }
        )
    }

    /**
     * Starts ZoneActivity as a separate activity instead of navigating within the graph, and does
     * nothing when the fragment has no context.
     */
    fun launchLogin() {
        context?.let {
            val intent = Intent(it, ZoneActivity::class.java)
            activity?.startActivity(intent)
        }
    }
}
