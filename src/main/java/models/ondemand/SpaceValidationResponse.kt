/*
 * Carries a validation outcome; the error code is private, while the message stays public.
 */
package models.ondemand

data class SpaceValidationResponse(
    val success: Boolean,
    private val errorCode: String? = null,
    val errorMessage: String? = null,
)
