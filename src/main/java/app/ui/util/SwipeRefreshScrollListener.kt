package app.ui.util

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshScrollListener(
    private val refreshLayout: SwipeRefreshLayout
) : RecyclerView.OnScrollListener() {

    /**
     * Runs on every scroll event, so the enabled state keeps following the list position.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Refresh is only allowed while the list is scrolled to the top
        refreshLayout.setEnabled(!recyclerView.canScrollVertically(-1))
    }
}
