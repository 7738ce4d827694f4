/*
 * Wraps a fragment as a function that always returns it.
 */
package com.mitavik.android.features.planned.reservation

import androidx.fragment.app.Fragment

class FragmentProducer(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke() = thisViewModels
}
