package io.mitavik.repo.ondemand.data.source.remote.api.models

import models.ondemand.NewZoneOptions

data class ZoneOptionsWT(
    val internalZoneCode: String,
    val payBySpace: Boolean = false,
    val spaceValidationFlag: Boolean = false,
    val accessCodeOption: AccessCodeOption? = null,
) {
    fun generateZoneOptions() = NewZoneOptions(
        internalZoneCode = internalZoneCode,
        payBySpace = payBySpace,
        spaceValidationFlag = spaceValidationFlag,
        accessCodeOption = accessCodeOption ?: AccessCodeOption.NONE,
    )
}
