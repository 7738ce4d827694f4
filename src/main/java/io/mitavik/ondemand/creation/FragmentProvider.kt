/*
 * Adapts an existing Fragment into a function that returns that same instance on every call.
 */
package io.mitavik.ondemand.creation

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
