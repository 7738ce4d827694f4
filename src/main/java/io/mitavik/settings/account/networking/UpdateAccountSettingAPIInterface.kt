/*
 * Declares the profile PUT endpoint twice, overloaded by body type. The repository passes an
 * UpdateProfile, which selects the second overload; both return a SlimProfile.
 */
package io.mitavik.settings.account.networking

import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.networking.models.UpdateProfile

import retrofit2.http.PUT
import retrofit2.http.Body

interface UpdateAccountSettingAPIInterface {
    @PUT("account/profile")
    suspend fun updateProfile(@Body slimProfile: SlimProfile): SlimProfile

    @PUT("account/profile")
    suspend fun updateProfile(@Body updateProfile: UpdateProfile): SlimProfile
}
