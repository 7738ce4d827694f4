package co.lorbemex.android

/**
 * Body of PUT {commType}/{commId}/rating: the score and, below 5, the feedback text.
 */
class RatingRequest(
    @field:JsonKey("csat_rating") val score: Int,
    @field:JsonKey("feedback") val feedback: String?
)
