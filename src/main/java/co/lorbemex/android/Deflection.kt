package co.lorbemex.android

/**
 * All fields are nullable, so an omitted wait_estimation stays null.
 */
internal data class Deflection constructor( @SerializedName("type") val type: String? = null,
              @SerializedName("wait_estimation") val waitEstimation: Int? = null,
              @SerializedName("options") val options: DeflectionOptions? = null )
