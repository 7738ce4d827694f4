/*
 * Asks for location access from a single button, then opens the on-demand map through a deep link.
 * If fine location is already granted, the tap goes straight to the map. Otherwise it requests
 * fine and coarse location with request code 1. The result callback navigates to the map for that
 * code without reading grantResults, and every tap also marks the permission as asked in the view
 * model.
 */
package com.mitavik.android.client.fragment

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import app.binding.LocationPermissionBinding
import deeplink.OnDemandMapLinks
import io.mitavik.ui.extensions.navigateToDeepLinkWithPopUp
import io.mitavik.utils.extensions.viewLifecycle

class LocationPermissionFragment : AppBaseFragment() {

    var binding: LocationPermissionBinding by viewLifecycle()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LocationPermissionBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.requestPermission.setOnClickListener {
            if (context?.let { ContextCompat.checkSelfPermission(it, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED } == true) {
                navigateToMap()
            } else {
                requestPermissions(
                    arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION),
                    1
                )
            }
            // Recorded after either branch, so it is set even when the system dialog is skipped
            // because access was already granted.
            parkViewModel.locationPermissionState().setAsked(true)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 1, the code passed to requestPermissions above, triggers navigation; other
        // codes are left to the superclass.
        if (requestCode == 1) {
            navigateToMap()
        }
    }

    private fun navigateToMap() {
        findNavController().navigateToDeepLinkWithPopUp(OnDemandMapLinks.onDemandMap(), true)
    }
}
