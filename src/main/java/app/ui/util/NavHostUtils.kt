/*
 * Returns the first child fragment of the nav_host_fragment host, or null when the host is missing
 * or holds no fragments.
 */
package app.ui.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.mitavik.parkcolumbus.R

fun AppCompatActivity.findNavHostChild(): Fragment? =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        ?.childFragmentManager?.fragments
        ?.firstOrNull()
