/*
 * Maps the user repository's load results for each sign-in path into OAuthFlowState values,
 * tagging each with its token type and, on the email paths, the email typed. The login and
 * create-account flows share one mapping, toOAuthFlowState, so they report loading, failure, an
 * address already in use and success alike.
 */
package io.mitavik.authflow.common

import analytics.AnalyticsTracker
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import userdata.UserEntity

/**
 * The sign-in steps the login view models share: the token exchange through [userRepo], then, on
 * success, the account's vehicles, payment methods and favourite zones through [identityRepo].
 */
interface BaseOAuthLoginActions {
    val analyticsCassetteTape: AnalyticsTracker
    val identityRepo: IdentityRepo
    val userRepo: UserRepo
    val defaultState: Any? get() = null

    fun initialize(): Any = Unit

    fun credentialOAuthLoginFlow(email: String, password: String): Flow<OAuthFlowState> =
        userRepo.credentialOAuthLoginFlow(email, password).toOAuthFlowState(OAuthTokenType.MITAVIK, email)

    fun googleOAuthLoginFlow(token: String): Flow<OAuthFlowState> =
        userRepo.googleOAuthLoginFlow(token).toOAuthFlowState(OAuthTokenType.GOOGLE, null)

    fun loginWithCredentials(email: String, password: String) = credentialOAuthLoginFlow(email, password)

    fun loginWithToken(token: String) = googleOAuthLoginFlow(token)

    fun createAccountFlow(email: String, password: String): Flow<OAuthFlowState> =
        userRepo.createAccountFlow(email, password).toOAuthFlowState(OAuthTokenType.MITAVIK, email)

    private fun Flow<LoadResult<UserEntity>>.toOAuthFlowState(tokenType: OAuthTokenType, email: String?) =
        mapNotNull { result ->
            when {
                // Loading is tested before anything else; a result that is none of loading, error,
                // exception or value maps to null and mapNotNull drops it.
                result.hasLoading() -> OAuthFlowState.Loading(result.loading, tokenType)
                // The email-already-used error is tested before the general error case, so it
                // becomes AccountAlreadyExist rather than a failure.
                result.hasError() && result.error == UserRepo.getEmailAlreadyUsedError() ->
                    OAuthFlowState.AccountAlreadyExist(email, tokenType)
                result.hasError() -> OAuthFlowState.TokenExchangeFailed(result.error, tokenType, email)
                // A thrown exception becomes error code PM-0 with the exception's message, or
                // Unknown Error when it has none.
                result.hasException() -> OAuthFlowState.TokenExchangeFailed(
                    Error("PM-0", result.exception.message ?: "Unknown Error"), tokenType, email
                )
                // Success also fetches the identity info at this point and passes a shortened
                // refresh token: a blank token gives an empty string, and any other gives its
                // first four characters and an ellipsis.
                result.hasValue() -> OAuthFlowState.TokenExchangeSuccessful(
                    result.value, tokenType, identityRepo.fetchIdentifyInfo(),
                    userRepo.networkConfig.refreshToken.let { if (it.isBlank()) "" else it.take(4) + "…" }
                )
                else -> null
            }
        }
}
