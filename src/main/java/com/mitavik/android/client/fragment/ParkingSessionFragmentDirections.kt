package com.mitavik.android.client.fragment

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mitavik.parkcolumbus.R

object ParkingSessionFragmentDirections {
    fun actionParkingSessionFragmentToReservationDetailScreenFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_parkingSessionFragment_to_reservationDetailScreenFragment)

    fun actionParkingSessionFragmentToSessionDetailFragment(historicalPageNumber: Int, historical: Boolean): NavDirections =
        object : NavDirections {
            override val actionId: Int = R.id.action_parkingSessionFragment_to_sessionDetailFragment
            override val arguments = bundleOf("historicalPageNumber" to historicalPageNumber, "historical" to historical)
        }

    // The session tabs open a reservation's detail screen, or a past session's detail.
    fun actionToParkingSessionDetail(): NavDirections = actionParkingSessionFragmentToReservationDetailScreenFragment()

    fun actionToDetailScreen(): NavDirections = actionParkingSessionFragmentToReservationDetailScreenFragment()

    fun actionToDetail(historicalPageNumber: Int, historical: Boolean): NavDirections =
        actionParkingSessionFragmentToSessionDetailFragment(historicalPageNumber, historical)
}
