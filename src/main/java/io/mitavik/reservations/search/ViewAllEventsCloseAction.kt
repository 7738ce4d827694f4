/*
 * Wraps a close callback and runs it unchanged on each invocation.
 */
package io.mitavik.reservations.search

private class ViewAllEventsCloseAction(
  private val viewAllEventsResultsActionClose: () -> Unit,
) : () -> Unit {
  override fun invoke() = viewAllEventsResultsActionClose.invoke()
}
