/*
 * Hides the toolbar and bottom navigation bar on four onboarding and sign-up destinations.
 * updateBarsVisibility only ever sets both bars to GONE, so any other destination leaves them in
 * whatever state they already have.
 */
package app.codes

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitavik.parkcolumbus.R

/**
 * Handles navigation bar visibility based on the current destination.
 */
object NavigationBarVisibility {
    /**
     * Checks against a fixed set of four navigation ids; any other id, unknown ones included,
     * gives false.
     */
    fun isHiddenDestination(destinationId: Int): Boolean {
        return destinationId == R.id.onboardingFragment ||
            destinationId == R.id.newLocationPermissionFragment ||
            destinationId == R.id.authAccountTypeSelectionFragment ||
            destinationId == R.id.emailVerificationFragment
    }

    fun updateBarsVisibility(
        destinationId: Int,
        toolbar: Toolbar,
        bottomNavigationView: BottomNavigationView
    ) {
        if (isHiddenDestination(destinationId)) {
            bottomNavigationView.visibility = View.GONE
            toolbar.visibility = View.GONE
        }
    }
}
