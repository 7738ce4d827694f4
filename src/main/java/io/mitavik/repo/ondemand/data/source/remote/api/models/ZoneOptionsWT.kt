/*
 * Server zone options, read from their is-prefixed JSON keys and mapped to the app's
 * NewZoneOptions.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import com.google.gson.annotations.SerializedName
import models.ondemand.NewZoneOptions

data class ZoneOptionsWT(
    val internalZoneCode: String,
    @SerializedName("isPayBySpace") val payBySpace: Boolean = false,
    @SerializedName("isRequireSpaceValidation") val spaceValidationFlag: Boolean = false,
    val accessCodeOption: AccessCodeOption? = null,
) {
    /**
     * A missing access code option becomes NONE, so the result never holds null.
     */
    fun generateZoneOptions() = NewZoneOptions(
        internalZoneCode = internalZoneCode,
        payBySpace = payBySpace,
        spaceValidationFlag = spaceValidationFlag,
        accessCodeOption = accessCodeOption ?: AccessCodeOption.NONE,
    )
}
