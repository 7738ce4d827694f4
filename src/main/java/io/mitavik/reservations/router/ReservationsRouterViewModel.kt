/*
 * Turns each Init action into a single Navigate effect that picks either the Map or the NewSearch
 * screen. Actions reach handleAction through the ScreenViewModel base, and the subscription is set
 * up in init. The choice depends on location permission, the last known location checked against
 * remotely configured zones, and a force flag. handleAction never changes the loading state that
 * the screen starts with.
 */
package io.mitavik.reservations.router

import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.configstore.models.StringField
import io.mitavik.reservations.ReservationsScreen
import io.mitavik.utils.extensions.findContainingZone
import io.mitavik.utils.viewmodel2.ScreenViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The ReservationsRouterViewModel is responsible for deciding the appropriate screen to route to after locating the user
 */
class ReservationsRouterViewModel(
    initialAction: ReservationsRouterAction? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ScreenViewModel<
        ReservationsRouterViewState,
        ReservationsRouterAction,
        ReservationsRouterEffect>(
    initialAction,
    dispatcher,
    actionDispatcher,
) {
    init {
        subscribeActions()
    }

    override fun createInitialState(): ReservationsRouterViewState =
        ReservationsRouterViewState.loading()

    override suspend fun handleAction(action: ReservationsRouterAction) {
        when (action) {
            is ReservationsRouterAction.Init -> {
                // Map is the fallback when permission is missing, or when no zone matches and the
                // force flag is off.
                var navigateTo: ReservationsScreen = ReservationsScreen.Map

                if (action.hasLocationPermission) {
                    // This may return null, which makes the zone null as well.
                    val location = action.locationProvider.getLastLocation()

                    // Without a known location the feature flag alone decides
                    val zone = location?.findContainingZone(
                        ConfigBehavior.getStringValue(
                            field = StringField.RESERVATIONS_SEARCH_MULTI_MARKET
                        )
                    )

                    // Example: a user outside every configured zone gets a null zone but still
                    // goes to NewSearch if FORCE_NEW_RESERVATIONS_SEARCH_ENABLED is on.
                    if (zone != null || ConfigBehavior.isFeatureEnabled(
                            feature = FeatureFlag.FORCE_NEW_RESERVATIONS_SEARCH_ENABLED
                        )
                    ) {
                        navigateTo = ReservationsScreen.NewSearch
                    }
                }

                // Every path through Init reaches this emit exactly once.
                getEffects().emit(
                    ReservationsRouterEffect.Navigate(navigateTo),
                )

            }
        }
    }
}
