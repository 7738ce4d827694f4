package res

import com.mitavik.parkcolumbus.R

object Strings {
    @JvmField val accountSettingsTitle = R.string.account_settings_title
    @JvmField val emailActionLabel = R.string.email_action_label
    @JvmField val emailPlaceholder = R.string.email_placeholder
    @JvmField val emailVerifiedLabel = R.string.email_verified_label
    @JvmField val passwordActionLabel = R.string.password_action_label
    @JvmField val passwordLabel = R.string.password_label
    @JvmField val phoneActionLabel = R.string.phone_action_label
    @JvmField val phonePlaceholder = R.string.phone_placeholder
    @JvmField val verifyEmailAction = R.string.verify_email_action
    @JvmField val verifyEmailMessage = R.string.verify_email_message
}
