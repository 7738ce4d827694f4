/*
 * Gives the view model store of a lazily resolved back stack entry, resolving it on the first
 * call.
 */
package io.mitavik.ondemand.creation

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class NavGraphViewModelStoreProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>
) : () -> ViewModelStore {
    override fun invoke() = backStackEntryDelegate.value.viewModelStore
}
