/*
 * Reacts to a single ReservationEvent by changing view-model fields, sending ReservationAction
 * events, driving the location service or emitting a new view state. The branches form one if/else
 * chain, so at most one runs per invocation, and an event that matches no branch does nothing.
 * Branches that record analytics do so before acting. Several branches depend on state left by
 * earlier events: shouldRefresh set by MapLoaded, the maps cleared by MapReady, and the bounds
 * stored by MapBoundsChanged.
 */
package com.mitavik.android.features.planned.reservation

import app.analytics.events2.ReservationsMapSelectDurationEvent
import app.analytics.events2.ReservationsMapSelectListViewEvent
import app.analytics.events2.ReservationsMapSelectLotPinEvent
import app.analytics.events2.ReservationsMapSelectSearchBoxEvent
import app.analytics.events2.ReservationsMapSelectVenuePinEvent
import com.google.android.gms.maps.model.LatLng
import app.helpers.ZoneServicesMapper
import io.mitavik.api.reservation.wire.reservation.ReservationZone
import io.mitavik.api.reservation.wire.reservation.ReservationZoneInfo
import io.mitavik.api.reservation.wire.venue.ReservationVenue
import io.mitavik.map.MapViewModel
import io.mitavik.utils.extensions.getTimeZoneAbbreviation
import java.util.concurrent.atomic.AtomicBoolean

class ReserveViewModelAction(private val input: ReservationEvent, private val viewModel: ReserveViewModel) {
    suspend operator fun invoke() {
        val ds: ReservationEvent = input
        // Dismissing the sheet triggers a full refresh once MapLoaded has set shouldRefresh;
        // before that it only clears the selection.
        if (ds is ReservationEvent.SheetDismissed) {
            viewModel.tracker.trackProductEvent(ReservationsMapSelectSearchBoxEvent())
            if (viewModel.shouldRefresh) {
                viewModel.sendEvent(ReservationAction.RefreshReservations)
            } else {
                viewModel.sendEvent(ReservationAction.ClearSelection)
            }
        } else if (ds == ReservationEvent.MapCleared) {
            viewModel.sendEvent(ReservationAction.NavigateBack)
        } else if (ds == ReservationEvent.ScreenRefreshed) {
            viewModel.sendEvent(ReservationAction.DismissSheet)
        } else if (ds == ReservationEvent.FilterCleared) {
            viewModel.sendEvent(ReservationAction.OpenMap)
        } else if (ds == ReservationEvent.MapLoaded) {
            // Nothing in this class sets the flag back to false, so every later SheetDismissed
            // refreshes.
            viewModel.shouldRefresh = true
        } else if (ds is ReservationEvent.MapReady) {
            // A new guard object replaces the old one, seeded with the ready flag. Both lookup
            // maps are emptied, so venue lookups find nothing until they are filled again.
            viewModel.fetchGuard = AtomicBoolean(ds.isReady)
            viewModel.venueMap = emptyMap()
            viewModel.zoneMap = emptyMap()
            if (ds.isReady) {
                viewModel.setInitialLocation()
            }
        } else if (ds is ReservationEvent.MapBoundsChanged) {
            // The loading action goes out first. Then the bounds, zoom, center and time zone are
            // recorded, so the sync and the fetch decision below see the new viewport.
            viewModel.sendEvent(ReservationAction.Loading(true))
            viewModel.visibleBounds = ds.latLngBounds
            viewModel.locationCache.zoomTo(ds.zoom.toFloat())
            val center: LatLng = ds.latLngBounds.center
            viewModel.locationCache.moveTo(center)
            viewModel.updateTimeZone(ds.latLngBounds.center)
            if (viewModel.isLoading) {
                // Only an existing loading state is patched, with the filter count recomputed from
                // preferences; otherwise the state is left as it is.
                viewModel.sendState(viewModel.state.copy(filterCount = ZoneServicesMapper.countZoneServices(viewModel.preferences)))
            }
            viewModel.startReservationVenuesSync(ds.latLngBounds)
            viewModel.shouldFetch(ds.latLngBounds, ds.zoom)
        } else if (ds is ReservationEvent.CenterMapOnNewQueryLocation) {
            // Falls back to the map's default position when no location was given
            val location: LatLng = ds.location ?: MapViewModel.defaultLatLng
            viewModel.locationCache.moveTo(location)
            // The reset runs after the move and before the map is told to go to the location.
            if (ds.resetZoom) {
                viewModel.locationCache.reset()
            }
            viewModel.sendMapLocationUpdate(location, true)
        } else if (ds == ReservationEvent.VenueSelectionCleared) {
            // Tracking is started only when the service is not already enabled, so a repeated
            // event does not restart it.
            if (viewModel.locationService.isEnabled()) {
                return
            }
            viewModel.locationService.startTracking()
        } else if (ds == ReservationEvent.SearchCleared) {
            viewModel.locationService.stopTracking()
        } else if (ds == ReservationEvent.DatePickerDismissed) {
            if (viewModel.locationService.isEnabled()) {
                // Without a last known location the branch ends here, leaving the cache and map
                // untouched.
                val latLng: LatLng = viewModel.locationService.getLastLocation() ?: return
                viewModel.locationCache.reset()
                viewModel.sendMapLocationUpdate(latLng, true)
                // This is the same publisher that LocationFlowCollector calls for streamed
                // locations.
                viewModel.publishLocationIfEnabled(latLng)
            }
        } else if (ds is ReservationEvent.UpdateListState) {
            viewModel.tracker.trackProductEvent(ReservationsMapSelectListViewEvent())
            // A hidden list switches to the map, and a visible list switches to my reservations.
            if (!ds.isListVisible) {
                viewModel.sendEvent(ReservationAction.ShowMap)
            } else {
                viewModel.sendEvent(ReservationAction.ShowMyReservations)
            }
        }
        else if (ds == ReservationEvent.ListRefreshRequested) {
            viewModel.tracker.trackProductEvent(ReservationsMapSelectDurationEvent())
            viewModel.sendEvent(ReservationAction.Initialize)
        }
        else if (ds is ReservationEvent.UpdateStartTime) {
            // While loading, the current state is copied and its first two positional properties
            // get the rebuilt UI state and filter count; otherwise a fresh state is built from the
            // same two values.
            viewModel.dateStartTime = ds.date
            if (viewModel.isLoading) {
                viewModel.sendState(viewModel.state.copy(viewModel.buildUiState(true), ZoneServicesMapper.countZoneServices(viewModel.preferences)))
            } else {
                viewModel.sendState(ReserveViewState.newState(viewModel.buildUiState(true), ZoneServicesMapper.countZoneServices(viewModel.preferences)))
            }
        }
        else if (ds is ReservationEvent.UpdateEndTime) {
            // Same state handling as for the start time, applied after the end date is stored.
            viewModel.dateEndTime = ds.date
            if (viewModel.isLoading) {
                viewModel.sendState(viewModel.state.copy(viewModel.buildUiState(true), ZoneServicesMapper.countZoneServices(viewModel.preferences)))
            } else {
                viewModel.sendState(ReserveViewState.newState(viewModel.buildUiState(true), ZoneServicesMapper.countZoneServices(viewModel.preferences)))
            }
        }
        else if (ds == ReservationEvent.BackPressed) {
            // This re-runs the fetch decision for the last viewport. If MapBoundsChanged has not
            // run yet, there are no bounds and nothing happens. The cached zoom is truncated, so
            // 14.7 becomes 14.
            val bounds = viewModel.visibleBounds
            if (bounds != null) {
                viewModel.shouldFetch(bounds, viewModel.locationCache.zoomLevel().toInt())
            }
        }
        else if (ds is ReservationEvent.RequestReservationSheet) {
            // An id that the sync use case cannot resolve produces no action.
            val zone: ReservationZone? = viewModel.syncZonesUseCase.getZoneById(ds.zoneId)
            if (zone != null) {
                viewModel.sendEvent(ReservationAction.ShowReservationSheet(zone))
            }
        }
        else if (ds is ReservationEvent.RequestVenueDetailSheet) {
            viewModel.tracker.trackProductEvent(ReservationsMapSelectVenuePinEvent())
            // A lookup made after MapReady has emptied the map misses, so no sheet is shown,
            // although the event is still tracked.
            val venue: ReservationVenue? = viewModel.venueMap[ds.zoneId]
            if (venue != null) {
                viewModel.sendEvent(ReservationAction.ShowVenueDetailSheet(venue))
            }
        }
        else if (ds is ReservationEvent.RequestBookReservationSheet) {
            viewModel.tracker.trackProductEvent(ReservationsMapSelectLotPinEvent())
            val zone: ReservationZone? = viewModel.syncZonesUseCase.getZoneById(ds.zoneId)
            if (zone != null) {
                // Both dates are formatted up front and sent as text, and they are also sent below
                // as epoch milliseconds.
                val dateStartTime: String = viewModel.mostlyFullDateFormat.format(viewModel.dateStartTime)
                val dateEndTime: String = viewModel.mostlyFullDateFormat.format(viewModel.dateEndTime)
                val zoneInfo: ReservationZoneInfo? = zone.zoneInfo
                if (zoneInfo != null) {
                    // An existing zone for the same lot keeps its identity and only its zone info is replaced.
                    // Either branch leaves the zone non-null, which the next check relies on.
                    val current = viewModel.data.getReservationZone()
                    // If the stored zone has the same internal code as the incoming one, say both
                    // are "A1", it is kept and gets the new zone info. If the codes differ, or
                    // nothing is stored, the incoming zone is stored.
                    viewModel.data.setReservationZone(current?.takeIf { it.internalZoneCode == zone.internalZoneCode }?.copy(zoneInfo = zoneInfo) ?: zone)
                    if (viewModel.data.getReservationZone()!!.zoneInfo?.lotQuote != null) {
                        // Argument order: zone code, formatted start, start millis, end millis,
                        // formatted end, zone abbreviation, zone id. The formatted end comes after
                        // both millis values.
                        viewModel.sendEvent(ReservationAction.ShowBookReservationSheet(zone.internalZoneCode, dateStartTime, viewModel.dateStartTime.toInstant().toEpochMilli(), viewModel.dateEndTime.toInstant().toEpochMilli(), dateEndTime, getTimeZoneAbbreviation(viewModel.timeZone), viewModel.timeZone.id))
                    }
                }
            }
        }
        else if (ds is ReservationEvent.RequestReservationDetails) {
            // Details are loaded by the view model for the given zone id, and this branch sends no
            // action itself.
            viewModel.requestReservationInfo(ds.zoneId)
        }
    }
}
