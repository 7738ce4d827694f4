package io.mitavik.authflow.login

import io.mitavik.utils.loading.Error

/**
 * Represents the state of the login view
 * @property isLoading Indicates if the view is loading
 * @property isEmailValid Indicates if the email is valid
 * @property isPasswordValid Indicates if the password is valid
 * @property error Error to be displayed in the view
 */
data class OAuthLoginViewState(
    val isLoading: Boolean,
    val isEmailValid: Boolean,
    val isPasswordValid: Boolean,
    val error: Error?
)
