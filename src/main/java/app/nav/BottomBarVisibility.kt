/*
 * Decides whether a destination should hide the app chrome. Both methods match only the
 * account-settings overview id, and hideNavigation only sets views to GONE, never back to VISIBLE.
 */
package app.nav

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitavik.parkcolumbus.R

object BottomBarVisibility {

    fun isHiddenDestination(destinationId: Int): Boolean {
        return destinationId == R.id.newAccountSettingsOverviewFragment
    }

    fun hideNavigation(
        destinationId: Int,
        toolbar: Toolbar,
        bottomNavigationView: BottomNavigationView
    ) {
        if (destinationId == R.id.newAccountSettingsOverviewFragment) {
            bottomNavigationView.visibility = View.GONE
            toolbar.visibility = View.GONE
        }
    }
}
