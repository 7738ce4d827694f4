package callbacks

import io.mitavik.api.utils.DurationOptionsSelection

/**
 * Told which duration the user picked, with the option it was picked under.
 */
interface participantRegistry {
    fun onDurationSelected(selection: DurationOptionsSelection, minutes: Int)
}
