/*
 * Wraps a close callback as a no-argument function that simply calls it.
 */
package io.mitavik.reservations.search

internal class ViewAllVenuesCloseAction(private val viewAllVenuesResultsActionClose: () -> Unit):Function0<Unit> {
    public override fun invoke() {
        viewAllVenuesResultsActionClose()
    }
}
