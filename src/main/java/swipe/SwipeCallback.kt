/*
 * ItemTouchHelper callback that lets a row swipe toward the start edge only when the listener
 * allows it, then reports the swiped position back to the listener. Dragging is turned off.
 */
package swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

open class SwipeCallback(private val adapter: SwipeListener) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Asked for each row whenever flags are requested, so swipeability can follow data
        // changes.
        val swipeFlags = if (adapter.isSwipeable(viewHolder.bindingAdapterPosition)) {
            ItemTouchHelper.START
        } else {
            0
        }
        return makeMovementFlags(0, swipeFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position can be RecyclerView.NO_POSITION while the row is being removed.
        adapter.onSwipe(viewHolder.bindingAdapterPosition)
    }

    override fun isItemViewSwipeEnabled() = true
    override fun isLongPressDragEnabled() = false
}
