/*
 * Returns the time zone response for a latitude and longitude passed as strings, using the view
 * model's maps service suspend call.
 */
package com.mitavik.android.features.planned.reservation

import com.mitavik.android.client.api.TimeZoneResponse

internal class ReserveViewModelTimeZoneRequest(private val viewModel: ReserveViewModel, private val lat: String, private val lng: String) {
    suspend operator fun invoke(): TimeZoneResponse {
        val googleMapsService = viewModel.googleMapsService
        return googleMapsService.fetchTimeZoneSuspend(lat, lng)
    }
}
