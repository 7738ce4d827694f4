/*
 * Logs a screen-view event for the current zone, then streams city and state lookups into
 * zone-details analytics events.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package io.mitavik.ondemand.creation

import android.Manifest
import androidx.compose.runtime.State
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import com.mitavik.location.getCityState
import io.mitavik.repo.ondemand.data.source.remote.api.models.ZoneType

internal suspend fun collectLocationEvents(
    viewState: State<OnDemandCreationViewState>,
    fragment: OnDemandCreationFragment,
    model: OnDemandCreationViewModel
) {
    // Nothing runs when there is no zone or its type is UNKNOWN.
    viewState.value.sharedData.zone?.let { zone ->
        if (zone.zoneType != ZoneType.UNKNOWN) {
            val hasCoarseLocationPermission = ContextCompat.checkSelfPermission(
                fragment.requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            // If no billing method is selected, the null billing type becomes the string "null"
            // through Kotlin's nullable toString.
            model.submitAction(
                OnDemandCreationAction.LogViewScreenEvent(
                    zone,
                    hasCoarseLocationPermission,
                    viewState.value.sharedData.currentSession
                        .selectedBillingMethod?.billingType.toString()
                )
            )
            // Collecting suspends the caller until the location flow completes or the coroutine is
            // cancelled, and each emission goes to LocationEventCollector.
            getCityState(fragment.requireContext())
                .collect(LocationEventCollector(zone, fragment))
        }
    }
}
