/*
 * Supplies the pages of a session screen: an active tab, then an upcoming tab when the
 * reservations feature flag is on, then history. The tab count and the fragment chosen at position
 * 1 both read the flag at call time. FragmentStateAdapter keeps and restores the fragments it
 * creates.
 */
package app.ui.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mitavik.android.client.fragment.HistoryTabFragment
import com.mitavik.android.client.fragment.UpcomingTabFragment
import com.mitavik.android.features.sessions.active.ActiveTabFragment
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag

class SessionTabsAdapter(fm: Fragment, private val activeTabFeatureFlag: Boolean) : FragmentStateAdapter(fm) {

    /**
     * Fragments built by the getters below; createFragment makes a fresh instance on every call.
     */
    private var activeTabFragment : ActiveTabFragment? = null
    private var upcomingTabFragment: UpcomingTabFragment? = null
    private var historyTabFragment: HistoryTabFragment? = null

    private fun getActiveTabFragment(): ActiveTabFragment {
        if ( activeTabFragment == null) {
            activeTabFragment = ActiveTabFragment(activeTabFeatureFlag)
        }

        return activeTabFragment!!
    }

    private fun getHistoryTabFragment(): HistoryTabFragment {
        if ( historyTabFragment == null) {
            historyTabFragment = HistoryTabFragment()
        }

        return historyTabFragment!!
    }

    private fun getUpcomingTabFragment(): UpcomingTabFragment {
        if ( upcomingTabFragment == null) {
            upcomingTabFragment = UpcomingTabFragment()
        }

        return upcomingTabFragment!!
    }

    /**
     * Example: with reservations on, positions 0, 1 and 2 give active, upcoming and history; with
     * it off, the count is 2 and position 1 gives history. Positions outside the count get a blank
     * Fragment.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                // activeTabFeatureFlag is passed through to the active tab's constructor.
                ActiveTabFragment(activeTabFeatureFlag)
            }
            1 -> {
                if (ConfigBehavior.isFeatureEnabled(FeatureFlag.RESERVATIONS_ENABLED)) {
                    UpcomingTabFragment()
                } else {
                    HistoryTabFragment()
                }
            }
            2 -> {
                HistoryTabFragment()
            }
            else -> {
                Fragment()
            }
        }
    }

    override fun getItemCount(): Int {
        return if (ConfigBehavior.isFeatureEnabled(FeatureFlag.RESERVATIONS_ENABLED)) {
            3
        } else {
            2
        }
    }
}
