package io.mitavik.ondemand.creation

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry

/**
 * Uses the given producer's factory, or the back stack entry's default factory when there is none.
 */
class NavGraphViewModelFactoryProvider(
    private val factoryProducer: (() -> ViewModelProvider.Factory)?,
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelProvider.Factory {
    /**
     * When a producer is given, the back stack entry is never resolved here.
     */
    override fun invoke() =
        factoryProducer?.invoke() ?: backStackEntryDelegate.value
            .defaultViewModelProviderFactory
}
