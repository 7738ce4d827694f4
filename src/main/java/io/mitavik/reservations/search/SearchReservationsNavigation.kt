/*
 * Navigate pairs a target ReservationsScreen with arguments that default to a default-constructed
 * ImageMetadata.
 */
package io.mitavik.reservations.search

import io.mitavik.reservations.ReservationsScreen

import navigation.ImageMetadata

sealed class SearchReservationsNavigation {

    data class Navigate(
        val destination: ReservationsScreen,
        val destinationArguments: ImageMetadata = ImageMetadata()
    ) : SearchReservationsNavigation()

}
