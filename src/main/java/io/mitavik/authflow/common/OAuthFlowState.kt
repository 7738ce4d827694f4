/*
 * A closed set of outcomes a login flow can emit, each tagged with its OAuthTokenType; on the
 * credential path the login view model folds Loading and TokenExchangeFailed into view state and
 * forwards the others as view effects.
 */
package io.mitavik.authflow.common

import io.mitavik.utils.loading.Error
import userdata.UserEntity

sealed class OAuthFlowState {
    data class Loading(val isLoading: Boolean, val tokenType: OAuthTokenType) : OAuthFlowState()
    data class AccountAlreadyExist(val email: String?, val tokenType: OAuthTokenType) :
        OAuthFlowState()
    data class TokenExchangeSuccessful(
        val userEntity: UserEntity,
        val tokenType: OAuthTokenType,
        val foundVehicleAndBillingInformation: Triple<Boolean, Boolean, Boolean>,
        val redactedToken: String
    ) : OAuthFlowState()

    data class TokenExchangeFailed(
        val error: Error,
        val tokenType: OAuthTokenType,
        val email: String?
    ) : OAuthFlowState()
}
