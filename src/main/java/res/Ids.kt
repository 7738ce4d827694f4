package res

import com.mitavik.parkcolumbus.R

object Ids {
    @JvmField val actionButton: Int = R.id.action_button
    @JvmField val buttonFlow: Int = R.id.button_flow
    @JvmField val cancelButton: Int = R.id.cancel_button
    @JvmField val confirmInput: Int = R.id.confirm_input
    @JvmField val confirmInputLayout: Int = R.id.confirm_input_layout
    @JvmField val contentLayout: Int = R.id.content_layout
    @JvmField val dialogMessage: Int = R.id.dialog_message
    @JvmField val dialogTitle: Int = R.id.dialog_title
    @JvmField val divider: Int = R.id.divider
    @JvmField val image: Int = R.id.image
    @JvmField val loginButton: Int = R.id.login_button
    @JvmField val messageContainer: Int = R.id.message_container
    @JvmField val negativeButton: Int = R.id.negative_button
    @JvmField val passwordCriteria: Int = R.id.password_criteria
    @JvmField val passwordInput: Int = R.id.password_input
    @JvmField val passwordInputLayout: Int = R.id.password_input_layout
    @JvmField val positiveButton: Int = R.id.positive_button
    @JvmField val primaryButton: Int = R.id.primary_button
    @JvmField val primaryText: Int = R.id.primary_text
    @JvmField val progressBar: Int = R.id.progress_bar
    @JvmField val scrollView: Int = R.id.scroll_view
    @JvmField val secondaryText: Int = R.id.secondary_text
    @JvmField val skipButton: Int = R.id.skip_button
    @JvmField val toolbar: Int = R.id.toolbar
}
