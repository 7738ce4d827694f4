package app.zone.duration

import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener to hide the "more" button when the last item is in view.
 * Manages the visibility of the button.
 * @see [DurationPickerSheet.scrollToLastOption]
 **/
class MoreButtonScrollListener(
  private val sceneOptionsList: RecyclerView,
  private val sheet: DurationPickerSheet,
  private val moreButton: ImageButton
) : RecyclerView.OnScrollListener() {
  /**
   * Runs on every scroll; compares against durationOptions, the same list the adapter was built
   * from. findLastCompletelyVisibleItemPosition gives -1 when no item fits fully, which keeps the
   * button visible. The cast relies on the LinearLayoutManager set in setupOptionsList.
   */
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    val layoutManager = sceneOptionsList.layoutManager as LinearLayoutManager
    if (layoutManager.findLastCompletelyVisibleItemPosition() <
      sheet.durationOptions.size - 1
    ) {
      moreButton.visibility = View.VISIBLE
    } else {
      moreButton.visibility = View.GONE
    }

    super.onScrolled(recyclerView, dx, dy)
  }
}
