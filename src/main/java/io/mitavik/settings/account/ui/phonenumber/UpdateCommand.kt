/*
 * Carries the new phone number and password the fragment submits for saving.
 */
package io.mitavik.settings.account.ui.phonenumber

sealed class UpdateCommand {
    data class SavePhoneNumberUpdate(val phoneNumber: String, val password: String): UpdateCommand()
}
