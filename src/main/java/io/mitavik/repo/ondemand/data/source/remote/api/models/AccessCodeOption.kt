/*
 * How a zone treats access codes, parsed from the server's capitalised names.
 */
package io.mitavik.repo.ondemand.data.source.remote.api.models

import com.google.gson.annotations.SerializedName

enum class AccessCodeOption {
    @SerializedName("Required")
    REQUIRED,

    @SerializedName("Optional")
    OPTIONAL,

    @SerializedName("None")
    NONE
}
