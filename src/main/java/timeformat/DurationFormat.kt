package timeformat

import android.content.res.Resources
import kotlin.time.Duration
import utils.TimeFormatter

fun Duration.formatted(resources: Resources, separator: String): String =
    TimeFormatter.format(inWholeMinutes, resources, separator)
