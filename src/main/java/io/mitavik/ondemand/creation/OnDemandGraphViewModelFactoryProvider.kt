/*
 * Produces a view model factory for the graph's OnDemandViewModel, seeded with the fragment and
 * its arguments.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package io.mitavik.ondemand.creation

import androidx.lifecycle.ViewModelProvider
import io.mitavik.repo.ondemand.data.source.remote.api.repository.NewOnDemandRepository
import io.mitavik.repo.vehicles.VehicleRepo
import io.mitavik.utils.viewmodel.CreatorViewModelFactory

internal class OnDemandGraphViewModelFactoryProvider(
    private val fragment: OnDemandCreationFragment,
    private val onDemandRepo: NewOnDemandRepository,
    private val vehicleRepo: VehicleRepo
) : () -> ViewModelProvider.Factory {
    /**
     * Each call builds a new factory and initializer. The fragment's arguments are read at call
     * time, so this should be called after they are set.
     */
    override fun invoke() =
        CreatorViewModelFactory(
            fragment,
            fragment.arguments,
            creator = OnDemandGraphViewModelInitializer(fragment, onDemandRepo, vehicleRepo)
        )
}
