package strings

import com.mitavik.parkcolumbus.R

object SearchStrings {
    @JvmField val emptyStateTitle = R.string.empty_state_title
    @JvmField val noResultsAction = R.string.no_results_action
    @JvmField val noResultsMessage = R.string.no_results_message
    @JvmField val noResultsPrefix = R.string.no_results_prefix
    @JvmField val upcomingEventsTitle = R.string.upcoming_events_title
    @JvmField val viewAllTitle = R.string.view_all_title
}
