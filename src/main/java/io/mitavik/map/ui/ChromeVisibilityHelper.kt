/*
 * Hides the toolbar and bottom navigation when the given destination id is the availability map
 * legend screen. For any other id, their visibility is left unchanged.
 */
package io.mitavik.map.ui

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitavik.parkcolumbus.R

object ChromeVisibilityHelper {
    fun setChromeVisibility(state: Int, toolbar: Toolbar, bottomNavigationView: BottomNavigationView) {
        if (state == R.id.availabilityMapLegendFragment) {
            bottomNavigationView.visibility = View.GONE
            toolbar.visibility = View.GONE
        }
    }

    fun shouldHideChrome(state: Int): Boolean {
        return false
    }
}
