/*
 * Formats a Duration as display text from its whole minutes.
 */
package formatting

import android.content.res.Resources
import kotlin.time.Duration
import utils.TimeFormatter

fun Duration.toDisplayString(resources: Resources): String = TimeFormatter.format(inWholeMinutes, resources)
