/*
 * Turns an incoming deep-link string into navigation. The link is lowercased once, then tested
 * against patterns read from string resources in a fixed order, and only the first match acts.
 * Most matches navigate the given NavController. An on-demand link with coordinates instead hands
 * a LatLng back to the caller. Query values are read with UrlQuerySanitizer, and a zone selection
 * is also reported to the optional tracker.
 */
package com.mitavik.android.features.ondemand.map

import analytics.CompositeTracker
import android.content.Context
import android.net.UrlQuerySanitizer
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import com.google.android.gms.maps.model.LatLng
import com.mitavik.android.client.ClientNavDirections
import com.mitavik.android.client.fragment.NotificationSettingsNavDirections
import com.mitavik.parkcolumbus.R
import deeplink.MapLinks
import deeplink.OnDemandLinks
import app.analytics.events2.SelectZoneEvent
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.analytics.constants.ZoneSelectMethod
import io.mitavik.ui.extensions.navigateToDeepLink
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.extensions.navigateToWithArgs
import location.LocationHelper
import java.util.Locale

object DeepLinkHandler {
    /**
     * Returns a LatLng only when an on-demand link carries a latitude and longitude that both
     * parse as doubles. For example, latitude 39.96 and longitude -83.0 give LatLng(39.96, -83.0),
     * and nothing is navigated here in that case. Every other outcome returns null, whether it
     * navigated or not.
     */
    fun resolveDeepLink(
        deepLink: String,
        navController: NavController,
        context: Context,
        tracker: CompositeTracker?
    ): LatLng? {
        // Lowercasing with the default locale makes the pattern tests ignore case, provided the
        // resource patterns are lowercase themselves.
        val deepLinkLowercase = deepLink.lowercase(Locale.getDefault())
        // Links carrying query parameters are matched by containment, the plain ones by equality.
        when {
            deepLinkLowercase.contains(context.resources.getString(R.string.deep_link_reserve)) -> {
                // The sanitizer is built from the original link, so latitude and longitude keep
                // their case. Both are passed on to the reserve screen as strings.
                val sanitizer = UrlQuerySanitizer(deepLink)
                navController.navigateToDirections(
                    ClientNavDirections.reserveFragmentAction(
                        sanitizer.getValue(context.resources.getString(R.string.deep_link_latitude)).toString(),
                        sanitizer.getValue(context.resources.getString(R.string.deep_link_longitude)).toString()
                    )
                )
            }
            // This is tested before the plain on-demand pattern, so a link that contains both
            // patterns is treated as a zone link.
            deepLinkLowercase.contains(context.resources.getString(R.string.deep_link_ondemandzone)) -> {
                // Parsed from the lowercased link, so the zone code, signage code and location
                // name arrive in lowercase. Any of them is null when its parameter is absent.
                val sanitizer = UrlQuerySanitizer(deepLinkLowercase)
                val internalZoneCode = sanitizer.getValue(context.resources.getString(R.string.deep_link_internalzonecode))
                val signageCode = sanitizer.getValue(context.resources.getString(R.string.deep_link_signagecode))
                val locationName = sanitizer.getValue(context.resources.getString(R.string.deep_link_locationname))
                // The selection is tracked before navigating. With a null tracker the event is
                // skipped and navigation still happens.
                tracker?.trackProduct(
                    SelectZoneEvent(
                        signageCode = signageCode,
                        parkingType = ParkingType.ZONE.value,
                        internalZoneCode = internalZoneCode,
                        zoneLocationName = locationName,
                        zoneSelectMethod = ZoneSelectMethod.DEEPLINK.value,
                    )
                )
                // The three values go to the on-demand router link in the order zone code, signage
                // code, location name.
                navController.navigateToDeepLink(OnDemandLinks.router(internalZoneCode, signageCode, locationName))
            }
            deepLinkLowercase.contains(context.resources.getString(R.string.deep_link_ondemand)) -> {
                val sanitizer = UrlQuerySanitizer(deepLink)
                val latitude = sanitizer.getValue(context.resources.getString(R.string.deep_link_latitude))?.toDoubleOrNull()
                val longitude = sanitizer.getValue(context.resources.getString(R.string.deep_link_longitude))?.toDoubleOrNull()
                if (latitude != null && longitude != null) {
                    return LatLng(latitude, longitude)
                }
            }
            deepLinkLowercase.contains(context.resources.getString(R.string.deep_link_venue)) -> {
                val sanitizer = UrlQuerySanitizer(deepLink)
                // With both ids the link opens the venue map, and with only the venue id it opens
                // venue details. An event id alone, or no ids, opens nothing. Non-numeric ids
                // open nothing.
                if (sanitizer.getValue(context.resources.getString(R.string.deep_link_eventid)) != null && sanitizer.getValue(
                        context.resources.getString(R.string.deep_link_venueid)
                    ) != null) {
                    val venueId = sanitizer.getValue(context.resources.getString(R.string.deep_link_venueid)).toIntOrNull()
                    val eventId = sanitizer.getValue(context.resources.getString(R.string.deep_link_eventid)).toIntOrNull()
                    if (venueId != null && eventId != null) {
                        navController.navigateToDirections(ClientNavDirections.venueMapFragmentAction(eventId, venueId))
                    }
                } else if (sanitizer.getValue(context.resources.getString(R.string.deep_link_venueid)) != null) {
                    val venueId = sanitizer.getValue(context.resources.getString(R.string.deep_link_venueid)).toIntOrNull()
                    if (venueId != null) {
                        navController.navigateToDirections(ClientNavDirections.venueDetailScreenFragmentAction(venueId))
                    }
                }
            }
            // From here on, a match needs the whole lowercased link to equal the resource string,
            // so a link with extra query text matches none of these.
            deepLinkLowercase == context.resources.getString(R.string.deep_link_parking_availability) -> {
                navController.navigateToDeepLink(MapLinks.mapLegend())
            }
            deepLinkLowercase == context.resources.getString(R.string.deep_link_reservations) -> {
                // The helper is initialized with the context before its last location is read for
                // the reserve screen's coordinates.
                LocationHelper.initialize(context)
                navController.navigateToDirections(
                    ClientNavDirections.reserveFragmentAction(
                        LocationHelper.lastLocation().latitude.toString(),
                        LocationHelper.lastLocation().longitude.toString()
                    )
                )
            }
            deepLinkLowercase == context.resources.getString(R.string.deep_link_promo_code) -> {
                navController.navigateToDirections(ClientNavDirections.addPromotionFragmentAction(0))
            }
            deepLinkLowercase == context.resources.getString(R.string.deep_link_showPreferredMembershipPage) -> {
                navController.navigateToDirections(ClientNavDirections.preferredMembershipFragmentAction())
            }
            deepLinkLowercase == context.resources.getString(R.string.deep_link_notifications) -> {
                // The more-navigation screen is opened first and the notification settings second,
                // making two navigations in that order. The vehicles and payments branches below
                // follow the same pair pattern.
                navController.navigateToDirections(ClientNavDirections.moreNavigationFragmentAction())
                navController.navigateToDirections(NotificationSettingsNavDirections.notificationSettingsFragmentAction())
            }
            deepLinkLowercase == context.resources.getString(R.string.deep_link_vehicles) -> {
                navController.navigateToDirections(ClientNavDirections.moreNavigationFragmentAction())
                // The vehicle graph is entered by its id with a bundle argument named vehicleMode.
                navController.navigateToWithArgs(R.id.vehicle_graph, bundleOf("vehicleMode" to 1))
            }
            deepLinkLowercase == context.resources.getString(R.string.deep_link_payments) -> {
                navController.navigateToDirections(ClientNavDirections.moreNavigationFragmentAction())
                navController.navigateToDirections(ClientNavDirections.paymentGraphAction())
            }
        }
        // Reached after every branch except an on-demand link with valid coordinates, and also
        // when no pattern matched.
        return null
    }
}
