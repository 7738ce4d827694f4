/*
 * No-argument callback that submits ViewAllLocationsResultsClose to the fragment's view model,
 * which it reads at call time.
 */
package io.mitavik.reservations.search

internal class ViewAllLocationsResultsCloseAction(
    private val fragment: SearchReservationsFragment
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.submitAction(SearchReservationsAction.ViewAllLocationsResultsClose)
    }
}
