/*
 * This screen shows a splash layout while it routes one session action. It loads the session whose
 * id is in args.currencyFormatUtils through RouteViewModel, then picks a destination from
 * args.config. Each path calls setupRootLocation first, so the parking session screen becomes the
 * root, and then navigates onward from it with ParkingSessionFragmentDirections. The persistent
 * notification for that id is hidden on every result and started again when the load fails. On API
 * 31 and above, the status bar is hidden from onCreateView until onStop.
 */
package com.mitavik.android.features.sessions.router

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.api.repo.MitaVikRepo
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.android.client.fragment.ParkingSessionFragmentDirections
import com.mitavik.android.client.utils.MapItem
import com.mitavik.parkcolumbus.R
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.navigateToDirectionsWithOptions
import io.mitavik.utils.extensions.UserSharedPrefs
import kotlinx.coroutines.launch
import app.notify.schedule.PersistentNotifier

class SessionActionRoutingFragment : AppBaseFragment() {

    private val args: SessionActionRoutingArgs by navArgs()

    /**
     * This is evaluated once per instance. Below API 31 the app's own splash layout is inflated;
     * otherwise the modern layout is used.
     */
    private val isNotUsingSystemSplashScreen = Build.VERSION.SDK_INT < Build.VERSION_CODES.S

    // Resets the back stack to the parking session screen
    private fun setupRootLocation(timeSelector: Boolean = false) {
        val navAction = ClientNavDirections.actionGlobalParkingSessionFragment().apply {
            showTimeSelector = timeSelector
        }
        // Popping up to nav_graph inclusively clears the whole back stack, this fragment included,
        // so pressing Back on the parking session screen cannot return here.
        findNavController().navigateToDirectionsWithOptions(
            navAction,
            NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The status bar is hidden only while this splash is showing; onStop below shows it again
        // under the same API check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val windowInsetsController = activity?.window?.decorView?.windowInsetsController
            windowInsetsController?.hide(WindowInsets.Type.statusBars())
        }
        return if (isNotUsingSystemSplashScreen) {
            inflater.inflate(R.layout.fragment_splash, container, false)
        } else {
            inflater.inflate(R.layout.fragment_splash_modern, container, false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val windowInsetsController = activity?.window?.decorView?.windowInsetsController
            windowInsetsController?.show(WindowInsets.Type.statusBars())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both objects are built with plain constructors on each onViewCreated, so every view
        // creation starts a new load.
        val repository = MitaVikRepo(requireContext())
        val model = RouteViewModel(mitaVikRepository = repository)

        val persistentNotifier = PersistentNotifier(
            requireContext(),
            ConfigBehavior,
            requireContext().UserSharedPrefs
        )

        // Setup root location
        if (args.currencyFormatUtils == 0) {
            // With session id 0 the root is reset straight away, and the load below still runs
            // with that id.
            setupRootLocation()
        }

        lifecycleScope.launch {
            // The flow emits one result, so this block runs once per load.
            model.getSession(args.currencyFormatUtils).collect { result ->
                persistentNotifier.hidePersistent(args.currencyFormatUtils)

                // The load counts as failed here when the repository returned no success value.
                if (result.hasValue()) {
                    val value = result.value

                    // 0: open the session, 1: extend it, 2: only show the session list
                    when (args.config) {
                        0 -> {
                            // When the session has no zone, the only thing that happens is the
                            // reset to the root.
                            if (value.zone == null) {
                                setupRootLocation()
                            }
                            value.zone?.let { zone ->
                                if (zone.type.equals("Reservation", ignoreCase = true)) {
                                    setupRootLocation()
                                    // Coordinates come from the first GPS point of the zone. If
                                    // either one is null, the user stays on the root without
                                    // moving to reservation details.
                                    val lat = zone.gpsPoints[0].latitude?.toFloat()
                                    val lng = zone.gpsPoints[0].longitude?.toFloat()
                                    if (lat != null && lng != null) {
                                        parkViewModel.mapItem = MapItem(lat, lng, value)
                                        findNavController().navigateToDirections(
                                            ParkingSessionFragmentDirections.actionParkingSessionFragmentToReservationDetailScreenFragment()
                                        )
                                    }
                                } else {
                                    // The session is stored on parkViewModel before navigating,
                                    // and setupRootLocation runs between the two steps so that the
                                    // detail screen sits above the parking session root.
                                    parkViewModel.actionInfo = value
                                    setupRootLocation()
                                    findNavController().navigateToDirections(
                                        ParkingSessionFragmentDirections.actionParkingSessionFragmentToSessionDetailFragment(
                                            1, false
                                        )
                                    )
                                }
                            }
                        }

                        1 -> {
                            // An endDate of 0 means no extension length was given, so the user
                            // lands on the root with the time selector open.
                            if (args.endDate == 0) {
                                setupRootLocation(true)
                            } else {
                                // endDate is treated as minutes. For example, endDate 30 sets
                                // durationInMinutes to 30, and then the session and its zone are
                                // copied into the request before it is passed as the navigation
                                // argument.
                                parkViewModel.extensionRequest.durationInMinutes = args.endDate
                                parkViewModel.extensionRequest.applyActionInfo(value)
                                parkViewModel.extensionRequest.zone = value.zone

                                setupRootLocation()
                                findNavController().navigateToDirections(
                                    ParkingSessionFragmentDirections.actionParkingSessionFragmentToExtensionFragment(
                                        parkViewModel.extensionRequest
                                    )
                                )
                            }
                        }

                        // A config value other than 0, 1 or 2 matches no branch, so a successful
                        // load leaves the user on this splash unless the id-0 reset above already
                        // ran.
                        2 -> {
                            setupRootLocation()
                        }
                    }

                } else {
                    // The notification hidden at the top of this block is started again for the
                    // same id, then the user falls back to the root.
                    persistentNotifier.startPersistent(args.currencyFormatUtils)
                    setupRootLocation()
                }
            }
        }

    }

}
