/*
 * Renders a row with a 35 dp circular thumbnail loaded through Coil, then a theme-sized spacer.
 * The request is rebuilt on each composition and handed to AsyncImage, which shows the placeholder
 * drawable while loading.
 */
package io.mitavik.reservations.search.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import io.mitavik.core.theme.AppTheme
import com.mitavik.parkcolumbus.R

@Composable
internal fun ImageListItem(
    imageUrl: String? = null,
    imageAltText: String? = null,
    modifier: Modifier = Modifier,
) {
    // The same placeholder drawable serves for both loading and error, so a failed load looks the
    // same as a pending one.
    val context = LocalContext.current
    // The image URL doubles as the memory and disk cache key.
    val imageRequest = ImageRequest.Builder(context)
        .data(imageUrl)
        .memoryCacheKey(imageUrl)
        .diskCacheKey(imageUrl)
        .placeholder(R.drawable.placeholder_image)
        .error(R.drawable.placeholder_image)
        .crossfade(enable = true)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .diskCachePolicy(CachePolicy.ENABLED)
        .build()

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Size comes before clip, so the circle is cut from the 35 dp box; a null imageAltText
        // leaves no accessibility description.
        AsyncImage(
            model = imageRequest,
            contentDescription = imageAltText,
            modifier = Modifier
                .size(35.dp)
                .clip(CircleShape)
        )

        // The trailing spacer widens the row past the thumbnail, leaving an itemSpacing gap before
        // whatever follows this item.
        Spacer(Modifier.width(AppTheme.dims.itemSpacing))
    }
}
