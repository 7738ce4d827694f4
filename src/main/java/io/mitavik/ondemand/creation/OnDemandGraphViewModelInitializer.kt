/*
 * Creates the graph-level OnDemandViewModel from the two repositories it holds, plus a payment
 * repository built from the fragment's context.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package io.mitavik.ondemand.creation

import androidx.lifecycle.SavedStateHandle
import io.mitavik.ondemand.graph.OnDemandViewModel
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.repo.payments.PaymentRepoFactory
import io.mitavik.repo.vehicles.VehicleRepo
import kotlinx.coroutines.CoroutineDispatcher

internal class OnDemandGraphViewModelInitializer(
    private val fragment: OnDemandCreationFragment,
    private val onDemandRepo: NewOnDemandRepository,
    private val vehicleRepo: VehicleRepo
) : (SavedStateHandle, CoroutineDispatcher) -> OnDemandViewModel {
    /**
     * Each call creates a new payment repository through PaymentRepoFactory. requireContext throws
     * if the fragment is not attached to a context.
     */
    override fun invoke(
        savedStateHandle: SavedStateHandle,
        dispatcher: CoroutineDispatcher
    ) = OnDemandViewModel(
        onDemandRepo = onDemandRepo,
        vehicleRepo = vehicleRepo,
        paymentRepo = PaymentRepoFactory.createPaymentRepo(fragment.requireContext())
    )
}
