/*
 * Turns map UI actions into coroutine work and map view states, with every dispatched MapAction
 * handled in its own coroutine on the injected dispatcher. Bounds changes store the bounds and
 * restart a single fetch job. That job collects zones from MapRepo, optionally filters them, diffs
 * them against the previous list and queues a state with added, removed and updated renderables.
 * Location actions go through LocationTracker and LocationCache, and camera moves are sent on a
 * channel exposed as eventFlow. Fetching stays off until MapReady arrives with isReady true and
 * bounds are known; layer toggles go to MapLayerViewModel and filtering to MapFilterViewModel.
 */
package io.mitavik.map

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.mapfilter.MapFilterViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.mitavik.location.LocationTracker
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.map.networking.MapRepo
import io.mitavik.map.networking.models.display.MapRenderableData
import io.mitavik.map.networking.models.display.MapZoneInfo
import io.mitavik.map.ui.filtering.FilteringAttribute
import io.mitavik.map.utils.AvailabilityRenderStatus
import mapstate.AvailabilityRenderStatusUtils
import location.LocationCache
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.extensions.isSameLocation
import io.mitavik.utils.viewmodel.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class MapViewModel(
  handle: SavedStateHandle,
  dispatcher: CoroutineDispatcher,
  debounceMillis: Long = 350L,
  sharedPreferences: SharedPreferences,
  private val configBehavior: ConfigBehavior,
  private val userRepo: UserRepo,
  private val locationService: LocationTracker,
  private val mapRepo: MapRepo,
) : BaseViewModel<
  MapAction,
  MapViewState,
  MapViewEvent
  >(handle, dispatcher, debounceMillis) {
  
  // Shares this view model's handle, dispatcher, debounce and preferences; its availability flag
  // gates availability fetching, and its toggle state is refreshed on each ready MapReady.
  val layerViewModel = MapLayerViewModel(
    handle = handle,
    dispatcher = dispatcher,
    debounceMillis = debounceMillis,
    sharedPreferences = sharedPreferences,
    configBehavior = configBehavior,
  )
  
  private val filterHelper = MapFilterViewModel()
  
  // Gates fetchAvailability and cached camera moves on bounds changes; each MapReady replaces it
  // with a new AtomicBoolean instead of setting the existing one.
  private var shouldFetchFlag = AtomicBoolean(false)
  // Carried between fetches: each fetch passes it with the bounds to
  // AvailabilityRenderStatusUtils.update, and the two out-of-distance statuses switch availability
  // off for that request.
  private var renderXObsolete = AvailabilityRenderStatus.IS_STILL_OUT_OF_RENDER_DISTANCE
  // Empty when no loading zone is selected; fresh fetches use it to re-mark the selected zone.
  private var selectedLocationId = ""
  private val locationProvider = LocationCache(sharedPreferences)
  
  // What the map shows, filtered when on-demand filtering is enabled; unfilteredRenderables keeps
  // the raw network list that filterRenderables and filterAttributes default to.
  private var renderables = listOf<MapRenderableData>()
  private var unfilteredRenderables = listOf<MapRenderableData>()
  // Stays null until the first MapBoundsChanged with a non-zero center; fetchAvailability does
  // nothing while it is null.
  private var lastBounds: LatLngBounds? = null
  private var fetchJob: Job? = null
  // Holds the second value of the last successful repo result rather than the camera zoom; it is
  // compared to detect changes and sent as activeSessionCount.
  private var zoomLevel = 0
  
  // Created with the default rendezvous capacity, so send suspends until a collector of eventFlow
  // takes the event, and each event reaches only one collector.
  private val eventChannel = Channel<MapViewEvent>()
  
  // Posted rather than set because the actions run on the injected dispatcher, not necessarily the
  // main thread.
  val filtersActive: MutableLiveData<Boolean> = MutableLiveData()
  
  val filters: List<FilteringAttribute>
    get() = filterHelper.filters
  
  val eventFlow: Flow<MapViewEvent>
    get() = eventChannel.receiveAsFlow()

  val viewState: Flow<MapViewState> get() = viewStates()
  val viewEffects: Flow<MapViewEvent> get() = effects()
  
  override fun defaultState(): MapViewState = MapViewState()
  
  override fun handleAction(action: MapAction) = dispatch(action)

  @SuppressLint("MissingPermission")
  fun dispatch(input: MapAction) {
    // Each action launches a separate coroutine, so slow actions do not block later ones, and
    // completion order is not guaranteed.
    viewModelScope.launch(dispatcher) {
      when (input) {
        is MapAction.MapReady -> {
          shouldFetchFlag = AtomicBoolean(input.isReady)
          if (input.isReady) {
            setInitialLocation()
            layerViewModel.updateMapLayerToggleState()
            fetchAvailability()
          } else {
            resetState()
          }
        }

        is MapAction.MapBoundsChanged -> {
          //LatLng 0.0, 0.0 as center means we don't have bounds to use yet
          if (input.latLngBounds.center.isSameLocation(LatLng(0.0, 0.0))) return@launch
          
          // The cached camera position only follows the map once it is ready, but zoom and bounds
          // are stored either way.
          if (shouldFetchFlag.get())
            locationProvider.moveTo(input.latLngBounds.center)
          
          storeAvailabilityBounds(input.latLngBounds)
          locationProvider.zoomTo(input.zoom)
          fetchJob?.cancel()
          fetchAvailability()
        }

        is MapAction.CenterMapOnNewQueryLocation -> {
          // A missing location falls back to defaultLatLng and the camera jumps without animation.
          val location = input.location ?: defaultLatLng
          locationProvider.moveTo(location)
          sendMapLocationUpdate(location, animated = false)
        }
        
        MapAction.Reset -> {
          if (!locationService.isEnabled()) locationService.startTracking()
        }

        MapAction.Dismiss -> {
          locationService.stopTracking()
        }

        MapAction.Close -> {
          // Only with location enabled does Close clear the cached position, animate to the last
          // fix and report it as the user location; a null fix does nothing.
          if (!locationService.isEnabled()) return@launch
          
          locationService.getLastLocation()?.let { location ->
            locationProvider.reset()
            sendMapLocationUpdate(location, animated = true)
            emitEnabledLocationEvent(location)
          }
        }

        // Layer actions
        is MapAction.UpdateAvailabilityFetchState -> {
          // Refetches so a changed availability toggle takes effect on the current bounds.
          layerViewModel.onAction(input)
          fetchJob?.cancel()
          fetchAvailability()
        }

        is MapAction.UpdateMapTransitEnabled -> layerViewModel.onAction(input)

        is MapAction.UpdateMapPlacesEnabled -> layerViewModel.onAction(input)

        // Filtering actions

        is MapAction.UpdateFilters -> {
          filterHelper.filters = input.filters
          // True when at least one filter is enabled, so an empty list reports false.
          filtersActive.postValue(input.filters.any { it.enabled })
          fetchAvailability()
        }

        is MapAction.LoadingZoneSelectionChanged -> toggleLoadingZone(input.mapZoneInfo)
        // Searches around the centre of the last bounds, or around defaultLatLng before any bounds
        // arrive.
        MapAction.Refresh -> emitLocationEvent(lastBounds?.center ?: defaultLatLng)
      }
    }
  }
  
  fun filterRenderables(
    mapRenderableList: List<MapRenderableData> = unfilteredRenderables,
    filters: List<FilteringAttribute>,
  ) = filterHelper.filterRenderables(mapRenderableList, filters)
  
  fun filterAttributes(attributes: List<FilteringAttribute>) =
    filterHelper.recomputeAttributeCounts(attributes, unfilteredRenderables)
  
  // Clears the shown renderables, queues a state that tells the map to drop everything, and turns
  // loading off; runs on an unready map and on one specific repo error.
  private suspend fun resetState() {
    synchronized(renderables) {
      renderables = emptyList()
    }
    queueViewStateUpdate(
      currentState.copy(
        didUpdateMapRenderables = true,
        mapRenderableUpdates = MapRenderableUpdates(nuke = true)
      )
    )
    updateViewEffect(MapViewEvent.Loading(false))
  }
  
  // Sets isSelected in place on the first zone whose id matches selectedLocationId, leaving the
  // others unchanged.
  private fun markSelectedLoadingZone(loadingZones: List<MapRenderableData.LoadingZone>) {
    loadingZones.firstOrNull { it.locationID == selectedLocationId }?.let { newZone ->
      newZone.isSelected = true
    }
  }
  
  // Example: zone A is selected and info is B, so previous is A and current is B. A is replaced by
  // an unselected copy and B by a selected copy appended at the end, and the selected id becomes
  // B's. With a null info, current is null, the id is cleared and any selected zone is deselected.
  private fun toggleLoadingZone(info: MapZoneInfo?) {
    // get previous selection
    val zones = renderables.filterIsInstance<MapRenderableData.LoadingZone>()
    val allSelected = zones.filter { it == info || it.isSelected }
    val previous = allSelected.firstOrNull { it.locationID == selectedLocationId || it.isSelected }
    val current = allSelected.firstOrNull { info == it }
    
    selectedLocationId = current?.locationID ?: ""
    val updates = renderables.toMutableList()
    previous?.let {
      updates.add(it.copy(isSelected = false))
      updates.remove(previous)
    }
    current?.let {
      updates.remove(current)
      updates.add(it.copy(isSelected = true))
    }
    
    renderables = updates.toList()
    
    // Sends every loading zone as updated and nothing as added or removed; the zoom value goes out
    // again with its change flag set to false.
    queueViewStateUpdate(
      currentState.copy(
        didUpdateMapRenderables = true,
        mapRenderableUpdates = MapRenderableUpdates(
          addedRenderable = emptyList(),
          removedRenderable = emptyList(),
          updatedRenderable = renderables.filterIsInstance<MapRenderableData.LoadingZone>(),
          countOfRenderableData = renderables.size
        ),
        didUpdateActiveSessionCount = false,
        activeSessionCount = zoomLevel
      )
    )
  }
  
  private suspend fun sendMapLocationUpdate(
    location: LatLng?,
    animated: Boolean,
  ) {
    // A location event goes out when a location exists or tracking is enabled, with a null
    // location falling back to defaultLatLng; otherwise the permission event carries the default.
    if ((location != null) || locationService.isEnabled()) {
      delay(5)
      eventChannel.send(
        MapViewEvent.MapLocationUpdate(
          location = location ?: defaultLatLng,
          zoom = locationProvider.zoomLevel(),
          animated = animated,
          centerViewWhenUpdated = true
        )
      )
    } else { // user has not given app permission to use location
      delay(5)
      eventChannel.send(MapViewEvent.LocationPermissionsNotGiven(defaultLatLng))
    }
  }
  
  private suspend fun emitLocationEvent(location: LatLng) {
    updateViewEffect(MapViewEvent.Search(location))
  }
  
  private suspend fun emitEnabledLocationEvent(loc: LatLng?) {
    if (locationService.isEnabled() && loc != null) {
      updateViewEffect(MapViewEvent.UserLocationUpdate(loc))
    }
  }
  
  private suspend fun setInitialLocation() {
    // LocationCache reports no stored position as 0,0, the same sentinel bounds changes use.
    val hasNoStoredLocation = locationProvider.lastLocation().isSameLocation(LatLng(0.0, 0.0))
    // Three cases: nothing stored with tracking enabled uses the tracker's last fix; nothing
    // stored without tracking sends null, which ends as a permission event; otherwise the stored
    // position is used.
    if (hasNoStoredLocation
        && locationService.isEnabled()
    ) {
      val location = locationService.getLastLocation()
      sendMapLocationUpdate(location, false)
    } else if (hasNoStoredLocation) {
      sendMapLocationUpdate(null, false)
    } else {
      sendMapLocationUpdate(locationProvider.lastLocation(), false)
    }
  }
  
  private fun storeAvailabilityBounds(bounds: LatLngBounds) {
    handle["LAST_KNOWN_AVAILABILITY_BOUNDS"] = bounds
    lastBounds = bounds
  }
  
  // Restarts a single fetch job: any running one is cancelled before a new one collects repo
  // results for the latest bounds.
  private fun fetchAvailability() {
    if (!shouldFetchFlag.get()) return
    
    if (lastBounds == null) return  // don't load anything if we don't have bounds yet
    
    fetchJob?.cancel()
    fetchJob = viewModelScope.launch(dispatcher) {
      // Read again inside the job because bounds may have changed since launch.
      val bounds = lastBounds ?: return@launch
      
      renderXObsolete = AvailabilityRenderStatusUtils.update(renderXObsolete, bounds)
      val checkAvailabilityBounds = when (renderXObsolete) {
        AvailabilityRenderStatus.HAS_LEFT_RENDER_DISTANCE,
        AvailabilityRenderStatus.IS_STILL_OUT_OF_RENDER_DISTANCE -> {
          false
        }
        else -> true
      }
      
      val user = userRepo.getUserAsync(false)
      // Availability is requested only when the layer toggle is on, the render status allows it
      // and the feature flag is enabled.
      val useAvailabilityGql = layerViewModel.getAvailabilityEnabled().get()
          && checkAvailabilityBounds
          && configBehavior.isFeatureEnabled(FeatureFlag.AVAILABILITY_ENABLED)
      val useLoadingZonesGql =
        configBehavior.isFeatureEnabled(FeatureFlag.ON_DEMAND_FILTERING_LOADING_ZONES_ENABLED)

      if (isActive) {
        mapRepo.getZonesWithAvailabilityFlow(
          mapBounds = bounds,
          fetchAvailability = useAvailabilityGql,
          separateLoadingZones = useLoadingZonesGql,
          accountType = user.accountType.toString()
        ).collect { result ->
          if (result.hasValue()) {
            val networkRenderables = result.value.first
            val zoomLevel = result.value.second
            
            // With on-demand filtering on, shown renderables are the network list filtered by the
            // current filters, while the raw list is still kept as unfilteredRenderables.
            val allServiceData = if (configBehavior.isFeatureEnabled(FeatureFlag.ON_DEMAND_FILTERING_ENABLED)) {
              filterRenderables(networkRenderables, filters = filters)
            } else networkRenderables
            
            // Swaps in the new lists and hands back the old one in one step, so the diff below
            // compares against exactly what was replaced.
            val previousRenderables = synchronized(renderables) {
              val previous = renderables
              renderables = allServiceData
              unfilteredRenderables = networkRenderables
              previous
            }
            // Example: previous [A, B] and new [B, C] give changed [C], removed [A] and kept [B].
            // B is then sent as updated only if it is a BasicZone or Availability item.
            val changed = allServiceData - previousRenderables.toSet()
            val removed = previousRenderables - allServiceData.toSet()
            val kept = previousRenderables - removed.toSet()
            val added = allServiceData.filter {
              (it is MapRenderableData.BasicZone || it is MapRenderableData.Availability) && kept.contains(
                it
              )
            }
            
            val zoomChanged = this@MapViewModel.zoomLevel != zoomLevel
            this@MapViewModel.zoomLevel = zoomLevel
            // Re-marks the selected zone among newly arrived loading zones, so a selection
            // survives refetches.
            if (configBehavior.isFeatureEnabled(FeatureFlag.ON_DEMAND_FILTERING_LOADING_ZONES_ENABLED)) {
              markSelectedLoadingZone(changed.filterIsInstance<MapRenderableData.LoadingZone>())
            }
            queueViewStateUpdate(
              currentState.copy(
                didUpdateMapRenderables = true,
                mapRenderableUpdates = MapRenderableUpdates(
                  addedRenderable = changed,
                  removedRenderable = removed,
                  updatedRenderable = added,
                  countOfRenderableData = renderables.size
                ),
                didUpdateActiveSessionCount = zoomChanged,
                activeSessionCount = zoomLevel
              )
            )
          } else if (result.hasLoading()) {
            updateViewEffect(MapViewEvent.Loading(result.loading))
          } else if (result.hasError() && result.error.code == "PM-422") {
            resetState()
          }
        }
      } else {
        // This branch turns loading off and resends the current Street and ParkingSpace
        // availability items as updated without fetching.
        updateViewEffect(MapViewEvent.Loading(false))
        
        val loadingZones = renderables.filter { it is MapRenderableData.Availability.Street || it is MapRenderableData.Availability.ParkingSpace }
        queueViewStateUpdate(
          currentState.copy(
            didUpdateMapRenderables = true,
            mapRenderableUpdates = MapRenderableUpdates(
              addedRenderable = emptyList(),
              removedRenderable = emptyList(),
              updatedRenderable = loadingZones,
              countOfRenderableData = renderables.size
            )
          )
        )
      }
    }
  }
  
  init {
    // Collects on the base class scope, skipping null fixes; after a short delay each fix is
    // reported only while tracking is enabled.
    scope.launch(dispatcher) {
      locationService.locationFlow().collect { location ->
        val loc = location ?: return@collect
        delay(50)
        emitEnabledLocationEvent(loc)
      }
    }
    
    val viewState = defaultState()
    
    // Pushes the default state once at startup.
    viewModelScope.launch(dispatcher) { updateViewState(viewState) }
  }
  
  companion object {
    /**
     * Fallback used wherever no location or bounds are available.
     */
    val defaultLatLng = LatLng(37.0902, -96.4571439)
  }
}
