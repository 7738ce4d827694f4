/*
 * Wraps a fixed Fragment as a zero-argument function that returns that same instance on each call.
 */
package io.mitavik.reservations.search

import androidx.fragment.app.Fragment

class FragmentProvider(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
