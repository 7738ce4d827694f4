/*
 * Supplies the two venue pages to a ViewPager2: position 0 is the event list and position 1 is the
 * location detail. getItemCount returns 2, so the pager only asks for those two positions, and any
 * other position would get an empty Fragment. createFragment records each new instance in the
 * fields, and the getters return that stored instance, creating one only if none exists.
 */
package com.mitavik.android.client.fragment

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

@StabilityInferred(parameters = 0)
class VenuePagerAdapter(fm: Fragment) : FragmentStateAdapter(fm) {
    /**
     * Each page fragment is built anew on every request, and the latest instance is kept.
     */
    private var venueEventList: VenueEventList? = null
    private var venueLocationDetailFragment: VenueLocationDetailFragment? = null

    private val eventListFragment: VenueEventList
        get() {
            if (venueEventList == null) {
                venueEventList = VenueEventList()
            }
            return venueEventList!!
        }
    private val locationDetailFragment: VenueLocationDetailFragment
        get() {
            if (venueLocationDetailFragment == null) {
                venueLocationDetailFragment = VenueLocationDetailFragment()
            }
            return venueLocationDetailFragment!!
        }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> VenueEventList().also { venueEventList = it }
            1 -> VenueLocationDetailFragment().also { venueLocationDetailFragment = it }
            else -> Fragment()
        }
    }

    override fun getItemCount(): Int {
        return NUM_ITEMS
    }

    companion object {
        private const val NUM_ITEMS = 2
    }
}
