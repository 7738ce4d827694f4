/*
 * Asks the user to share their location before opening the on-demand map. Allow logs an event and
 * then either navigates at once, when fine location is already granted, or requests fine and
 * coarse location with request code 1. The result handler records in shared preferences that
 * location was requested, then navigates whatever the user chose. Skip logs its own event and
 * navigates without asking. All navigation goes to the on-demand map deep link with the pop-up
 * flag set.
 */
package io.mitavik.permissions

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.content.PermissionChecker
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.analytics.events2.ShareLocationEvent
import app.analytics.events2.SkipLocationSharingEvent
import deeplink.OnDemandMapLinks
import io.mitavik.api.providers.APIInjectorUtils
import io.mitavik.analytics.providers.firebase.FirebaseAnalyticsEventLogger
import io.mitavik.permissions.databinding.LocationPermissionFragmentBinding
import io.mitavik.ui.extensions.navigateToDeepLinkWithPopUp
import io.mitavik.ui.fragment.BaseFragment
import io.mitavik.utils.extensions.isMitavikApp
import io.mitavik.utils.extensions.viewLifecycle
import location.permissions.setLocationServicesRequested

internal class LocationPermissionFragment : BaseFragment() {
    private var binding: LocationPermissionFragmentBinding by viewLifecycle()

    private lateinit var firebaseAnalyticsEventLogger: FirebaseAnalyticsEventLogger

    private fun navigateToMap() {
        findNavController().navigateToDeepLinkWithPopUp(OnDemandMapLinks.onDemandMap(), true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalyticsEventLogger = FirebaseAnalyticsEventLogger.getInstance(requireActivity())
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LocationPermissionFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Code 1 matches the code passed to requestPermissions in the allow handler. grantResults
        // is never read, so a denial still leads to the map.
        when (requestCode) {
            // location permission request code
            1 -> {
                // When context is null the preference is not written, but navigateToMap is still
                // called.
                context?.let {
                    APIInjectorUtils.getSharedPrefs(it).setLocationServicesRequested(true)
                }
                navigateToMap()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting the outline provider to null removes the outline-based shadow under the app bar.
        binding.appbarlayout.root.outlineProvider = null
        binding.appbarlayout.appLogoTextview.isVisible = requireContext().isMitavikApp()
        // Sends a focus event so that accessibility services start at the title.
        binding.title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        binding.allowButton.setOnClickListener {

            analyticsLogger.trackProductEvent(ShareLocationEvent())

            // If context is null, the let yields null and the comparison is false, so the handler
            // goes on to request the permissions.
            val locationGranted =
                context?.let {
                    PermissionChecker.checkSelfPermission(
                        it,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                } == PermissionChecker.PERMISSION_GRANTED

            // Only fine location is checked. If it is granted, no dialog is shown; otherwise both
            // fine and coarse are requested, and the outcome reaches onRequestPermissionsResult.
            if(locationGranted)
                navigateToMap()
            else requestPermissions(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                1
            )
        }
        binding.skipButton.setOnClickListener {
            analyticsLogger.trackProductEvent(SkipLocationSharingEvent())
            navigateToMap()
        }

    }
}
