/*
 * Fetches the venues for a map view, keeps those VenueFilter accepts, and compares them with the
 * model's current venue map to find added and removed venues. It then stores the new map on the
 * model and sends a view state carrying that difference. Any exception restores the previous map,
 * and cancellation is rethrown after the restore.
 */
package com.mitavik.android.features.planned.reservation

import io.mitavik.utils.extensions.minus
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.syncReservationVenues(model: ReserveViewModel, mapViewCoords: String) {
    val previousMap = model.venueMap
    try {
        val repo = model.reservationRepo
        val venues = repo.getVenues(mapViewCoords)
        // With duplicate ids, toMap keeps the last venue for each id.
        val venueMap = venues.map { it.id to it }.toMap()
        val filteredMap = venueMap.filter { VenueFilter.accept(it.value) }
        val insertMap = filteredMap.filter { !model.venueMap.containsKey(it.key) }
        // A cancelled scope returns here, before the model's map or state is touched.
        if (!isActive) {
            return
        }
        val deleteMap = model.venueMap - filteredMap
        model.venueMap = filteredMap

        val venueInfo = VenueInfo(
            added = insertMap.values.toList(),
            removed = deleteMap.values.toList(),
            allVenues = model.venueMap.values.toList()
        )
        // While the model is loading, only the venue info of the current state is replaced.
        val newState = if (!model.isLoading) {
            ReserveViewState.newState(model.buildUiState(false)).copy(venueInfo = venueInfo)
        } else {
            model.state.copy(venueInfo = venueInfo)
        }
        model.sendState(newState)
    } catch (e: Exception) {
        // A failed sync keeps the current state.
        model.venueMap = previousMap
        if (e is CancellationException) throw e
    }
}
