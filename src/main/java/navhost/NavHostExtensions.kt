package navhost

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment

/**
 * The fragment that the activity's navigation host shows now, if any.
 */
fun currentFragment(activity: FragmentActivity): Fragment? =
    activity.supportFragmentManager.fragments
        .filterIsInstance<NavHostFragment>()
        .firstOrNull()
        ?.childFragmentManager
        ?.primaryNavigationFragment
