/*
 * Actions the email settings screen sends: save a new email, or dismiss.
 */
package io.mitavik.settings.account.ui.email

internal sealed class EmailSettingsAction {
    data class SaveEmailUpdate(val email: String, val confirmed: Boolean) : EmailSettingsAction()
    object Dismiss : EmailSettingsAction()
}
