/*
 * Forwards a selected PlaceItem to the wrapped location handler; calling invoke and calling
 * selectResult have the same effect.
 */
package io.mitavik.reservations.search

import search2.PlaceItem

private class SelectLocationResult(
  private val selectLocationSearchResultAction: (PlaceItem) -> Unit,
) : (PlaceItem) -> Unit {
  fun selectResult(rowResult: PlaceItem) = selectLocationSearchResultAction.invoke(rowResult)

  override fun invoke(p1: PlaceItem) = selectResult(p1)
}
