/*
 * Screen state holding the account; the default null makes every row show its placeholder.
 */
package io.mitavik.settings.account.ui.overview

data class AccountSettingsOverviewViewState(val account: AccountSettingsOverviewAction? = null)
