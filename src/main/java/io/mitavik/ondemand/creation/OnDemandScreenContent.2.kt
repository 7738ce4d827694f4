package io.mitavik.ondemand.creation

import androidx.compose.runtime.Composable

/**
 * Lets the fragment's screen be called as a composable function object.
 */
internal class OnDemandScreenContent(
    private val fragment: OnDemandCreationFragment
) {
    @Composable
    operator fun invoke() {
        fragment.OnDemandScreen(fragment.viewModel)
    }
}
