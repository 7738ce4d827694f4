/*
 * Keeps the on/off state of the availability, transit and places map layers, restores it from
 * SharedPreferences and writes each change back. defaultState reads the stored values and builds
 * the initial view state; availability falls back to a feature flag until a value has been stored
 * once. onAction updates one atomic flag, persists it and calls updateMapLayerToggleState. That
 * method publishes a new MapLayerViewState through the base class and then sends the matching
 * MapStyleState set on an unbuffered channel exposed as mapStyle. The atomic flags and the
 * availabilityToggled marker are shared by all of these paths.
 */
package io.mitavik.map

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.utils.viewmodel.BaseViewModel
import java.util.EnumSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import io.mitavik.configstore.models.FeatureFlag

class MapLayerViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    debounceMillis: Long,
    private val sharedPreferences: SharedPreferences,
    private val configBehavior: ConfigBehavior,
) : BaseViewModel<MapAction, MapLayerViewState, Unit>(
    handle = handle,
    dispatcher = dispatcher,
    debounceMillis = debounceMillis
) {

    /**
     * These are preference keys that keep layer choices across restarts.
     * AVAILABILITY_STATE_HAS_BEEN_TOGGLED records that an availability value has been stored at
     * least once.
     */
    companion object {
        private const val AFFIRMATIVE = true
        private const val AVAILABILITY_STATE_HAS_BEEN_TOGGLED = "AVAILABILITY_STATE_HAS_BEEN_TOGGLED"
        private const val LAST_KNOWN_AVAILABILITY_ENABLED = "LAST_KNOWN_AVAILABILITY_ENABLED"
        private const val LAST_KNOWN_TRANSIT_ENABLED = "LAST_KNOWN_TRANSIT_ENABLED"
        private const val LAST_KNOWN_PLACES_ENABLED = "LAST_KNOWN_PLACES_ENABLED"
    }

    /**
     * Mirrors the stored marker: defaultState loads it and updateAvailability sets it.
     */
    private var availabilityToggled = false
    /**
     * Channel() has no buffer, so each send suspends until a collector of styleStatesFlow takes
     * the set.
     */
    private val styleStatesChannel: Channel<EnumSet<MapStyleState>> = Channel()
    /**
     * These are vars because defaultState and updateAvailability swap in new AtomicBoolean
     * instances rather than setting the existing ones.
     */
    private var placesEnabled = AtomicBoolean(false)
    private var transitEnabled = AtomicBoolean(false)
    private var availabilityEnabled = AtomicBoolean(false)

    /**
     * Returns the current instance. updateAvailability replaces it, so a reference kept by a
     * caller stops tracking later changes.
     */
    fun getAvailabilityEnabled(): AtomicBoolean {
        return availabilityEnabled
    }

    @SuppressLint("MissingPermission")
    fun onAction(input: MapAction) {
        // Each handled branch updates memory first, then preferences, then the published state.
        when(input) {
            is MapAction.UpdateMapTransitEnabled -> {
                transitEnabled.set(input.enabled)
                sharedPreferences.edit { putBoolean(LAST_KNOWN_TRANSIT_ENABLED, input.enabled) }
                updateMapLayerToggleState()
                println("UpdateMapTransitEnabled: ${transitEnabled.get()}")
            }
            is MapAction.UpdateMapPlacesEnabled -> {
                placesEnabled.set(input.enabled)
                sharedPreferences.edit { putBoolean(LAST_KNOWN_PLACES_ENABLED, input.enabled) }
                updateMapLayerToggleState()
            }
            is MapAction.UpdateAvailabilityFetchState -> {
                updateAvailability(AtomicBoolean(input.shouldFetch))
                updateMapLayerToggleState()
            }
            else -> {}
        }
    }

    override fun handleAction(action: MapAction) = onAction(action)

    fun styleStatesFlow(): Flow<EnumSet<MapStyleState>> = styleStatesChannel.receiveAsFlow()

    val layerState: Flow<MapLayerViewState> get() = viewStates()
    val mapStyle: Flow<EnumSet<MapStyleState>> get() = styleStatesFlow()

    /**
     * Example: on first launch with the flag on, availabilityState is true. updateAvailability
     * then stores the marker and true, so later launches use the stored value and no longer
     * consult the flag.
     */
    override fun defaultState(): MapLayerViewState {
        availabilityToggled = sharedPreferences.getBoolean(AVAILABILITY_STATE_HAS_BEEN_TOGGLED, false)
        val availabilityState: Boolean =
            if(availabilityToggled) sharedPreferences.getBoolean(LAST_KNOWN_AVAILABILITY_ENABLED, false)
            else ConfigBehavior.isFeatureEnabled(FeatureFlag.AVAILABILITY_ENABLED)
        // Transit and places default to off when nothing has been stored.
        transitEnabled = AtomicBoolean(sharedPreferences.getBoolean(LAST_KNOWN_TRANSIT_ENABLED, false))
        placesEnabled = AtomicBoolean(sharedPreferences.getBoolean(LAST_KNOWN_PLACES_ENABLED, false))
        updateAvailability(AtomicBoolean(availabilityState))
        // Availability visibility follows the AVAILABILITY_INRIX_ENABLED flag, while its enabled
        // value is the restored or flag-derived state.
        val availability = MapLayerOptionsState(
            ConfigBehavior.isFeatureEnabled(
                FeatureFlag.AVAILABILITY_INRIX_ENABLED,
            ),
            availabilityState,
        )
        // Transit and places always start visible.
        val transit = MapLayerOptionsState(
            AFFIRMATIVE,
            transitEnabled.get()
        )
        val places = MapLayerOptionsState(
            AFFIRMATIVE,
            placesEnabled.get()
        )

        return MapLayerViewState(availability, places, transit)
    }

    /**
     * The first call writes the marker together with the value, and later calls write only the
     * value. Either way, the in-memory reference is replaced by the argument.
     */
    fun updateAvailability(value: AtomicBoolean) {
        if (!availabilityToggled) {
            sharedPreferences.edit {
                putBoolean(AVAILABILITY_STATE_HAS_BEEN_TOGGLED, true)
                putBoolean(LAST_KNOWN_AVAILABILITY_ENABLED, value.get())
            }
            availabilityToggled = true
        } else sharedPreferences.edit { putBoolean(LAST_KNOWN_AVAILABILITY_ENABLED, value.get()) }
        availabilityEnabled = value
    }

    /**
     * Maps the two flags to a style set. For example, transit true and places false gives
     * {TRANSIT}, and both false gives {NONE} rather than an empty set.
     */
    private fun buildStyleSet(transit: Boolean, places: Boolean): EnumSet<MapStyleState> =
        when {
            transit && places -> MapStyleState.TRANSIT and MapStyleState.PLACES
            places -> EnumSet.of(MapStyleState.PLACES)
            transit -> EnumSet.of(MapStyleState.TRANSIT)
            else -> EnumSet.of(MapStyleState.NONE)
        }

    init {
        // Sends the set built from whatever transit and places hold when this coroutine runs, and
        // stays suspended until mapStyle is collected.
        viewModelScope.launch(dispatcher) {
            styleStatesChannel.send(
                buildStyleSet(
                    transit = transitEnabled.get(),
                    places = placesEnabled.get()
                )
            )
        }

        // Re-publishes the current state so that observers receive a starting value.
        viewModelScope.launch(dispatcher) {
            updateViewState(currentState)
        }
    }

    /**
     * Keeps each layer's current visibility and takes enabled values from the atomic flags. It
     * publishes the new view state before sending the style set, so a send still waiting for a
     * collector never holds back the view state.
     */
    fun updateMapLayerToggleState() {
        viewModelScope.launch(dispatcher) {
            var transitVisible: Boolean
            synchronized(currentState.transit) {
                transitVisible = currentState.transit.visible
            }

            var placesVisible: Boolean
            synchronized(currentState.places) {
                placesVisible = currentState.places.visible
            }

            val styleStateSet = buildStyleSet(
                transit = transitEnabled.get(),
                places = placesEnabled.get()
            )

            println(
                "updateMapLayerToggleState:" +
                        styleStateSet
            )

            updateViewState(
                currentState.copy(
                    availability = MapLayerOptionsState(
                        ConfigBehavior.isFeatureEnabled(
                            FeatureFlag.AVAILABILITY_INRIX_ENABLED,
                        ),
                        getAvailabilityEnabled().get(),
                    ),
                    places = MapLayerOptionsState(
                        placesVisible,
                        placesEnabled.get()
                    ),
                    transit = MapLayerOptionsState(
                        transitVisible,
                        transitEnabled.get()
                    ),
                )
            )

            //Send the set update for the effect
            styleStatesChannel.send(styleStateSet)
        }
    }

}
