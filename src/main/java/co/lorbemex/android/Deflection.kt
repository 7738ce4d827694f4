/*
 * JSON model for a deflection; every field is nullable and stays null when its key is absent.
 */
package co.lorbemex.android

internal data class Deflection constructor( @JsonKey("type") val type: String? = null,
              @JsonKey("wait_estimation") val waitEstimation: Int? = null,
              @JsonKey("options") val options: DeflectionOptions? = null )
