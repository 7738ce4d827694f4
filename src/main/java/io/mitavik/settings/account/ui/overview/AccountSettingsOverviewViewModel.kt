/*
 * Loads the signed-in user and turns it into the account-overview state, choosing between a
 * Mitavik-account layout and a Google OAuth layout. A Load event goes through handleAction to
 * handleInput, which starts reloadAccountIdentity. That coroutine feeds a cached user and then a
 * refreshed one to handleAccountIdentity, which posts either an unauthorized error effect or a new
 * view state.
 */
package io.mitavik.settings.account.ui.overview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.mitavik.api.config.NetworkConfig
import io.mitavik.api.shared.repo.Repo
import io.mitavik.database.mitavik.user.models.AccountType
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.viewmodel.BaseViewModel
import io.mitavik.utils.viewmodel.ErrorEffect
import io.mitavik.utils.viewmodel.LoadingState
import io.mitavik.utils.viewmodel.UiState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import logging.Logger
import userdata.UserEntity

class AccountSettingsOverviewViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    private val userRepo: UserRepo,
    networkConfig: NetworkConfig
) : BaseViewModel<AccountSettingsOverviewEvent, AccountSettingsOverviewViewState, UiState>(
    handle, dispatcher
) {
    /**
     * Read once at construction: a non-blank auth token or an access token reporting a Mitavik
     * account. Later token changes are not seen.
     */
    private val isMitavikAccount = (networkConfig.pmAuthToken.isNotBlank()
            || networkConfig.accessToken?.isMitavikAccount == true)

    /**
     * Both lookups sit between the loading effects, so the spinner clears only after the refreshed
     * user has been handled.
     */
    private fun reloadAccountIdentity() {
        viewModelScope.launch(dispatcher) {
            updateViewEffect(LoadingState(true))
            val user = userRepo.getUserAsync(forceRefresh = false)
            // The cached user is shown first and then replaced by the forced refresh, so an
            // unauthorized user can raise the error effect twice.
            handleAccountIdentity(user)
            Logger.log("reloadAccountIdentity")
            handleAccountIdentity(userRepo.getUserAsync(forceRefresh = true))
            updateViewEffect(LoadingState(false))
        }
    }

    private suspend fun handleAccountIdentity(user: UserEntity) {
        // Unauthenticated users return before any view state is posted, so the screen keeps
        // whatever state it had.
        if (user.accountType == AccountType.UNAUTH) {
            updateViewEffect(ErrorEffect(Repo.UnAuthorizedUserError))
            return
        }
        // The Mitavik branch passes the email unchanged and adds the verification flag, which the
        // OAuth branch does not carry.
        if (isMitavikAccount) {
            updateViewState(
                AccountSettingsOverviewViewState(
                    AccountSettingsOverviewAction.MitavikAccount(
                        email = user.email,
                        phoneNumber = user.mobileNumber,
                        isEmailVerified = user.emailVerified
                    )
                )
            )
        } else {
            // Non-Mitavik accounts are expected to carry an email; a null email throws here.
            updateViewState(
                AccountSettingsOverviewViewState(
                    AccountSettingsOverviewAction.GoogleOAuth(
                        user.email!!,
                        user.mobileNumber
                    )
                )
            )
        }
    }

    override fun handleAction(action: AccountSettingsOverviewEvent) = handleInput(action)

    fun handleInput(input: AccountSettingsOverviewEvent) {
        when (input) {
            AccountSettingsOverviewEvent.Load -> reloadAccountIdentity()
        }
    }

    /**
     * The screen starts from the no-argument state until a Load posts one.
     */
    override fun defaultState(): AccountSettingsOverviewViewState {
        return AccountSettingsOverviewViewState()
    }
}
