package resources

import com.mitavik.parkcolumbus.R

object ErrorCode {
    @JvmField val emailVerifiedMessage = R.string.email_verified_message
}
