/*
 * Wraps another no-argument callback and runs it unchanged on each invocation.
 */
package io.mitavik.reservations.search

private class ChangeSearchLocationClickAction(
  private val changeSearchLocationAction: () -> Unit,
) : () -> Unit {
  override fun invoke() = changeSearchLocationAction.invoke()
}
