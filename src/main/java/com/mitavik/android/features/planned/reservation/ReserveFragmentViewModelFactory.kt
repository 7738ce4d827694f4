/*
 * Builds a ReserveViewModel from a saved-state handle and dispatcher, supplying the other
 * dependencies held by this factory and by the fragment.
 */
package com.mitavik.android.features.planned.reservation

import androidx.lifecycle.SavedStateHandle
import com.mitavik.android.features.planned.reservation.repo.repo.ReservationRepo
import com.mitavik.location.FusedLocationTracker
import app.timezone.TimeZoneService
import io.mitavik.database.reservation.ReservationZoneDB
import kotlinx.coroutines.CoroutineDispatcher
import parking.ParkingSession
import preferences.AppPreferences

/**
 * Because it is a function type, an instance can be called directly with the handle and
 * dispatcher, and it returns a new view model on each call.
 */
internal class ReserveFragmentViewModelFactory(
    private val fragment: ReserveFragment,
    private val locationService: FusedLocationTracker,
    private val preferences: AppPreferences,
    private val reservationRepo: ReservationRepo,
    private val googleMapsService: TimeZoneService,
    private val db: ReservationZoneDB,
) : (SavedStateHandle, CoroutineDispatcher) -> ReserveViewModel {
    override fun invoke(
        savedStateHandle: SavedStateHandle,
        dispatcher: CoroutineDispatcher,
    ): ReserveViewModel = ReserveViewModel(
        savedStateHandle,
        dispatcher,
        // the third constructor parameter keeps its default value
        locationService = locationService,
        preferences = preferences,
        tinyDB = fragment.tinyDB!!,
        reservationRepo = reservationRepo,
        googleMapsService = googleMapsService,
        data = ParkingSession,
        db = db,
    )
}
