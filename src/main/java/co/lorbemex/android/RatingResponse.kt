package co.lorbemex.android

import androidx.annotation.Keep

/**
 * Body of a rating submission; callers read only the status code.
 */
@Keep
class RatingResponse
