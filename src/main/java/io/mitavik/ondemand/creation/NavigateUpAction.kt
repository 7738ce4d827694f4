/*
 * Navigates up from the creation fragment when invoked, the same as BackClickAction, but exposes
 * its fragment publicly.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package io.mitavik.ondemand.creation

import io.mitavik.ui.extensions.navigateUpFromFragment

internal class NavigateUpAction(val fragment: OnDemandCreationFragment) : () -> Unit {
    override fun invoke() {
        fragment.navigateUpFromFragment()
    }
}
