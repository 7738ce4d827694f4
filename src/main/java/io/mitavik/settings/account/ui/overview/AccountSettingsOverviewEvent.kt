/*
 * Inputs the overview view model accepts; Load is the only one.
 */
package io.mitavik.settings.account.ui.overview

sealed class AccountSettingsOverviewEvent {
    object Load : AccountSettingsOverviewEvent()
}
