package transformations

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation

/**
 * Rounds the corners of the map legend image so it sits like a card on the legend screen.
 */
class LegendImageTransformation : Transformation {
    private val corners = RoundedCornersTransformation(CORNER_RADIUS_PX)

    override val cacheKey: String = "${LegendImageTransformation::class.java.name}-$CORNER_RADIUS_PX"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap = corners.transform(input, size)

    private companion object {
        const val CORNER_RADIUS_PX = 24f
    }
}
