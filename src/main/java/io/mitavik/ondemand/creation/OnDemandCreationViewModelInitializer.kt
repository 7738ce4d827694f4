/*
 * Builds the on-demand creation view model from a dispatcher. It wires in the repository, the
 * logging use cases and the ticket validator given to the constructor, and draws a location
 * provider, a network config and an analytics logger from the fragment. The graph view model
 * arrives as a Lazy and is resolved only when the creation view model is built, so the shared
 * model does not have to exist when this initializer is constructed. Each view model built here
 * gets Start as its initial action.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package io.mitavik.ondemand.creation

import androidx.lifecycle.SavedStateHandle
import com.mitavik.location.PMLocationProvider
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.googlecodescanner.ValidateTakeoverTicketWithGoogleUseCase
import io.mitavik.ondemand.confirmation.logging.PaymentMethodLogger
import io.mitavik.ondemand.confirmation.logging.VehicleLogger
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Builds the creation screen's view model, sharing the nav graph's [OnDemandViewModel].
 */
internal class OnDemandCreationViewModelInitializer(
    private val fragment: OnDemandCreationFragment,
    private val onDemandRepo: NewOnDemandRepository,
    private val vehicleChangeAnalyticsUseCase: VehicleLogger,
    private val paymentChangeAnalyticsUseCase: PaymentMethodLogger,
    private val validateTakeoverTicketWithGoogleUseCase: ValidateTakeoverTicketWithGoogleUseCase,
    private val graphVMDelegate: Lazy<OnDemandViewModel>
) : (SavedStateHandle, CoroutineDispatcher) -> OnDemandCreationViewModel {
    override fun invoke(
        handle: SavedStateHandle,
        dispatcher: CoroutineDispatcher
    ): OnDemandCreationViewModel {
        // requireContext throws if the fragment is not attached, so invoke must run while the
        // fragment has a context. Each call makes a new location provider.
        val locationProvider = PMLocationProvider(fragment.requireContext())
        // Reading graphVMDelegate.value here hands the shared graph OnDemandViewModel to the
        // creation model.
        return OnDemandCreationViewModel(
            onDemandRepo = onDemandRepo,
            graphViewModel = graphVMDelegate.value,
            networkConfig = DefaultApiServiceFactory.instance.getNetworkConfigProvider(
                fragment.requireContext()
            ),
            vehicleChangeLoggingUseCase = vehicleChangeAnalyticsUseCase,
            paymentMethodChangeLoggingUseCase = paymentChangeAnalyticsUseCase,
            analyticsLogger = fragment.analyticsLogger,
            locationProvider = locationProvider,
            validateTakeoverTicketWithGoogleUseCase = validateTakeoverTicketWithGoogleUseCase,
            initialActions = OnDemandCreationAction.Start,
            dispatcher = dispatcher
        )
    }
}
