/*
 * Builds a ReservationsRepository on the API that the events service factory creates; each call
 * constructs a new repository.
 */
package io.mitavik.repo.reservations.data.source.remote.di

import android.content.Context
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.repo.reservations.data.repository.ReservationsRepository
import io.mitavik.repo.reservations.data.source.remote.api.ReservationsSearchApi

object ReservationsProvider {
    /**
     * Only the Context is passed in; the factory call builds the service the API is created from.
     */
    fun provideReservationsRepo(context: Context): ReservationsRepository =
        ReservationsRepository(
            DefaultApiServiceFactory.createPhxxEventsService(context).create(ReservationsSearchApi::class.java)
        )
}
