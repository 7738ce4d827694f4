package app.zone.duration

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Layout listener to show the "more" button if the last item is not completely in view.
 * Manages the visibility of the button.
 * @see [DurationPickerSheet.scrollToLastOption]
 **/
class MoreButtonLayoutListener(
  private val rootView: View,
  private val sceneOptionsList: RecyclerView,
  private val sheet: DurationPickerSheet,
  private val moreButton: ImageButton
) :
  ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    // Removed first so the check runs once, on the first layout pass only. After that the scroll
    // listener and the more button's own click handle visibility.
    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    val layoutManager = sceneOptionsList.layoutManager as LinearLayoutManager
    if (layoutManager.findLastCompletelyVisibleItemPosition() <
      sheet.durationOptions.size - 1
    ) {
      // Only ever shows the button; hiding is left to scrolling or the click handler.
      moreButton.visibility = View.VISIBLE
    }
  }
}
