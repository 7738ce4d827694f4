/*
 * Wraps a close callback and runs it unchanged whenever this is invoked.
 */
package io.mitavik.reservations.search

private class ViewAllLocationsCloseAction(
  private val viewAllLocationsResultsActionClose: () -> Unit,
) : () -> Unit {
  override fun invoke() = viewAllLocationsResultsActionClose.invoke()
}
