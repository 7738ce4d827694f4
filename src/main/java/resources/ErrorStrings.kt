package resources

import com.mitavik.parkcolumbus.R

object ErrorStrings {
    @JvmField val days = R.string.days
    @JvmField val errorHeader = R.string.error_header
    @JvmField val unknownError = R.string.unknown_error
}
