/*
 * Forwards a selected PlaceItem to the wrapped handler; calling invoke and calling selectResult
 * have the same effect.
 */
package io.mitavik.reservations.search

import search2.PlaceItem

private class SelectEmptyStateResult(
  private val selectEmptyStateSearchResultAction: (PlaceItem) -> Unit,
) : (PlaceItem) -> Unit {
  fun selectResult(rowResult: PlaceItem) = selectEmptyStateSearchResultAction.invoke(rowResult)

  override fun invoke(p1: PlaceItem) = selectResult(p1)
}
