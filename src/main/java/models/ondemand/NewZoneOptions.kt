/*
 * Options for one zone, keyed by internal code; it implements Serializable, and every field except
 * payBySpace can be reassigned.
 */
package models.ondemand

import io.mitavik.repo.ondemand.data.source.remote.api.models.AccessCodeOption
import java.io.Serializable

data class NewZoneOptions(
    var internalZoneCode: String,
    val payBySpace: Boolean,
    var spaceValidationFlag: Boolean,
    var accessCodeOption: AccessCodeOption
) : Serializable
