package com.mitavik.android.client.fragment

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.ondemand.legacy.confirmation.ParkingExtensionRequest
import com.mitavik.parkcolumbus.R

object ParkingSessionFragmentDirections {
    fun actionParkingSessionFragmentToReservationDetailScreenFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_parkingSessionFragment_to_reservationDetailScreenFragment)

    fun actionParkingSessionFragmentToSessionDetailFragment(historicalPageNumber: Int, historical: Boolean): NavDirections =
        object : NavDirections {
            override val actionId: Int = R.id.action_parkingSessionFragment_to_sessionDetailFragment
            override val arguments = bundleOf("historicalPageNumber" to historicalPageNumber, "historical" to historical)
        }

    // The extension runs on the active tab, which extends the session by the request held in the
    // park view model when its card comes up with the time selector on.
    @Suppress("UNUSED_PARAMETER")
    fun actionParkingSessionFragmentToExtensionFragment(request: ParkingExtensionRequest): NavDirections =
        ClientNavDirections.actionGlobalParkingSessionFragment().setShowTimeSelector(true)

    // The session tabs open a reservation's detail screen, or a past session's detail.
    fun actionToParkingSessionDetail(): NavDirections = actionParkingSessionFragmentToReservationDetailScreenFragment()

    fun actionToDetailScreen(): NavDirections = actionParkingSessionFragmentToReservationDetailScreenFragment()

    fun actionToDetail(historicalPageNumber: Int, historical: Boolean): NavDirections =
        actionParkingSessionFragmentToSessionDetailFragment(historicalPageNumber, historical)
}
