/*
 * Sends account profile changes (email, phone number, password) to the server through one PUT call
 * and reports each change as a flow of load states. Every public update method emits
 * loading(true), awaits updateProfile, emits the mapped result, then emits loading(false), so
 * collectors see the outcome between the two loading flags. When the result has a non-null
 * success, the email, password or phone-number change is written into the AuthDataVault, which
 * verifyPassword later reads. initWithContext builds an instance with the real API, vault,
 * connectivity status, EmailValidator and the IO dispatcher.
 */
package io.mitavik.settings.account.networking

import android.content.Context

import com.google.gson.Gson

import app.validation.EmailValidator
import app.validation.StringValidator

import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.repo.user.utils.createUserAuthDataVault
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.networking.models.UpdateProfile
import io.mitavik.utils.loading.Error
import io.mitavik.utils.loading.LoadResult

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AccountSettingsUpdateRepo(
    private val api: UpdateAccountSettingAPIInterface,
    private val validator: StringValidator,
    private val authDataVault: AuthDataVault,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {
    /**
     * All four update methods go through this call; callers check the returned APIResult's success
     * field to tell whether the request worked.
     */
    private suspend fun updateProfile(profile: UpdateProfile): APIResult<SlimProfile> =
        safelyRequestNetworkResult { api.updateProfile(profile) }

    fun updateEmailAddress(email: String): Flow<LoadResult<SlimProfile>> = flow {
        emit(LoadResult.loading(true))

        // Only the second slot (the email) is filled. The vault username is replaced only after a
        // non-null success, so a failed request leaves the stored login unchanged.
        val oldProfile = UpdateProfile(null, email)

        var result = updateProfile(oldProfile)

        if (result.success != null) {
            authDataVault.username = email
        }

        emit(result.toLRE())
        emit(LoadResult.loading(false))
    }

    fun updateOAuthPhoneNumber(phoneNumber: String): Flow<LoadResult<SlimProfile>> = flow {
        emit(LoadResult.loading(true))

        // This variant sends only the phone number, with no password, and never writes to the
        // vault.
        val profile = UpdateProfile(phoneNumber)

        val result = updateProfile(profile)

        emit(result.toLRE())
        emit(LoadResult.loading(false))
    }

    fun updatePassword(currentPassword: String, newPassword: String): Flow<LoadResult<SlimProfile>> = flow {
        emit(LoadResult.loading(true))

        // The current and new passwords go in one request. On success, the returned profile is
        // copied with the new password and the vault is updated, so verifyPassword matches the
        // server.
        val profile = UpdateProfile(null, null, currentPassword, newPassword)

        var result = updateProfile(profile)

        if (result.success != null) {
            val success = result.success
            result = result.copy(success = success?.copy(password = newPassword))
            authDataVault.password = newPassword
        }

        emit(result.toLRE())
        emit(LoadResult.loading(false))
    }

    fun updatePhoneNumber(phoneNumber: String, password: String): Flow<LoadResult<SlimProfile>> = flow {
        emit(LoadResult.loading(true))

        val profile = UpdateProfile(phoneNumber, null, password)

        val result = updateProfile(profile)

        // The stored username follows the phone number only when the validator rejects the current username
        if (!validator.isValid(authDataVault.username) && result.success != null) {
            authDataVault.username = phoneNumber
        }

        emit(result.toLRE())
        emit(LoadResult.loading(false))
    }

    /**
     * Makes no network call; it compares against the password held in the vault, which
     * updatePassword sets on success.
     */
    fun verifyPassword(password: String): Boolean {
        return (authDataVault.password == password)
    }

    companion object {

        @JvmStatic
        fun initWithContext(context: Context): AccountSettingsUpdateRepo {
            val factory = DefaultApiServiceFactory.instance
            val api = factory.createPhxxService(context)
                .create(UpdateAccountSettingAPIInterface::class.java)
            val authDataVault = factory.createUserAuthDataVault(context)
            val connectivityStatus = factory.createConnectivityStatus(context)
            // This is the validator that updatePhoneNumber checks against the stored username.
            val validator = EmailValidator
            val gson = Gson()

            return AccountSettingsUpdateRepo(
                api, validator, authDataVault, connectivityStatus, gson, Dispatchers.IO
            )
        }

        val CanNotUpdateToExistingPasswordError =
            Error("AS-403", "Can not update to existing password")

    }
}
