package app.ui.util

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Enables or disables the [SwipeRefreshLayout] in accordance with
 * the scroll position of its target [RecyclerView].
 */
fun RecyclerView.attachSwipeRefresh(refreshLayout: SwipeRefreshLayout) =
    SwipeRefreshScrollListener(refreshLayout).also { addOnScrollListener(it) }
