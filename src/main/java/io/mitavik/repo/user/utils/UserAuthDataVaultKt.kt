/*
 * Builds a UserAuthDataVault backed by the context's UserSharedPrefs and offers it as an extension
 * on ApiServiceFactory.
 */
package io.mitavik.repo.user.utils

import android.content.Context
import io.mitavik.api.providers.ApiServiceFactory
import io.mitavik.repo.user.shared.utils.UserAuthDataVault
import io.mitavik.utils.extensions.UserSharedPrefs

fun ApiServiceFactory.createUserAuthDataVault(context:Context): UserAuthDataVault = UserAuthDataVault(
    context = context,
    sharedPreferences = context.UserSharedPrefs
)
