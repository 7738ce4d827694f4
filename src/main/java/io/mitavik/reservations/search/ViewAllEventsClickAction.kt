/*
 * Wraps the view-all-events callback as a no-argument function object that calls it.
 */
package io.mitavik.reservations.search

internal class ViewAllEventsClickAction(
    private val viewAllEventsResultsAction: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        viewAllEventsResultsAction()
    }
}
