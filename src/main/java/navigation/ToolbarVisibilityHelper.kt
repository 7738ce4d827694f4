package navigation

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitavik.parkcolumbus.R

/**
 * Helper class to handle toolbar and bottom navigation visibility
 * based on the current navigation mode.
 */
object ToolbarVisibilityHelper {
    /**
     * Checks if the current mode should hide UI elements.
     *
     * @param mode The current navigation mode.
     * @return `true` if the UI elements should be hidden, `false` otherwise.
     */
    fun isHiddenMode(mode: Int): Boolean = mode == R.id.new_scanner

    fun handlesDestination(destinationId: Int): Boolean = isHiddenMode(destinationId)

    /**
     * Hides toolbar and bottom navigation based on the current mode.
     *
     * @param mode The current navigation mode.
     * @param toolbar The toolbar to be hidden.
     * @param bottomNavigationView The bottom navigation view to be hidden.
     */
    fun hideToolbarAndNavigation(
        mode: Int,
        toolbar: Toolbar,
        bottomNavigationView: BottomNavigationView
    ) {
        // Only the scanner screen hides anything. Other modes leave visibility unchanged, and nothing
        // here makes the views visible again.
        if (mode == R.id.new_scanner) {
            // GONE also removes the views from layout, so content can take their space, unlike
            // INVISIBLE.
            bottomNavigationView.visibility = View.GONE
            toolbar.visibility = View.GONE
        }
    }
}
