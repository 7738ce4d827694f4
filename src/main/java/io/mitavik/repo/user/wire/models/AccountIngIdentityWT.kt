/*
 * Account state returned by the identify call, with the user's profile nested inside.
 */
package io.mitavik.repo.user.wire.models

data class AccountIngIdentityWT(
    val canUpgradeMembership: Boolean,
    val currentMembershipTypeId: Int,
    val suspended: Boolean,
    val userProfile: UserProfileWT
)
