/*
 * Builds a SearchReservationsViewModel from a SavedStateHandle and a dispatcher, using the
 * repository and fragment captured at construction. The dispatcher is passed straight through.
 */
package io.mitavik.reservations.search

import androidx.lifecycle.SavedStateHandle

import com.mitavik.location.PMLocationProvider

import io.mitavik.repo.reservations.data.repository.ReservationsRepository

import kotlinx.coroutines.CoroutineDispatcher

internal class ViewModelFactory(
    private val reservationsRepo: ReservationsRepository,
    private val fragment: SearchReservationsFragment
) : (SavedStateHandle, CoroutineDispatcher) -> SearchReservationsViewModel {
    override fun invoke(
        handle: SavedStateHandle,
        dispatcher: CoroutineDispatcher
    ): SearchReservationsViewModel {
        return SearchReservationsViewModel(
            reservationsRepo = reservationsRepo,
            initialState = SearchReservationsAction.Init(
                locationProvider = PMLocationProvider(fragment.requireContext())
            ),
            dispatcher = dispatcher
        )
    }
}
