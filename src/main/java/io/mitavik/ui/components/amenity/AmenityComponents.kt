/*
 * Maps each amenity to a label string and an optional icon, and lists them one per row. The list
 * is cut to COLLAPSED_COUNT entries unless showAll is set, and the toggle appears only when the
 * full list is longer than that. The caller holds showAll and must flip it from onShowAllClick for
 * the toggle to take effect.
 */
package io.mitavik.ui.components.amenity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import io.mitavik.core.theme.AppTheme
import io.mitavik.ui.components.button.SimpleButton
import resources.R

/**
 * The amenities a zone can list, named by the codes the service sends.
 */
enum class AmenityUI(@StringRes val label: Int, @DrawableRes val icon: Int? = null) {
    /**
     * Only CHARGE and DISABLED pass an icon; every other entry keeps the null default and is drawn
     * as text alone.
     */
    CHARGE(R.string.label_ev_charging, R.drawable.ic_evcharge),
    COVERED(R.string.label_covered_parking),
    LIGHT(R.string.amenity_lighting),
    OFFSTREET(R.string.amenity_off_street),
    ONSTREET(R.string.amenity_on_street),
    DISABLED(R.string.amenity_accessible, R.drawable.ic_handicap),
    MOTORCYCLE(R.string.label_motorcycle_parking),
    LOADING(R.string.filtering_loading_zone),
    OVERSIZE(R.string.oversized_vehicle),
    RESIDENTIAL(R.string.amenity_residential),
    PUDO(R.string.amenity_pickup_dropoff),
    FOOD(R.string.amenity_food_truck),
    BIKEHUB(R.string.amenity_bike_hub),
    SCOOTERHUB(R.string.amenity_scooter_hub),
    TNC(R.string.amenity_ride_share),
}

/**
 * With five amenities and showAll false, three rows show and a show-more button follows. With
 * exactly three, all of them show and no button appears.
 */
private const val COLLAPSED_COUNT = 3

/**
 * The amenities, one a row; past the first three only when showAll, with a toggle between the two.
 */
@Composable
fun AmenityComponents(amenities: List<AmenityUI>, showAll: Boolean, onShowAllClick: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(AppTheme.dims.margin_xxs)) {
        (if (showAll) amenities else amenities.take(COLLAPSED_COUNT)).forEach { amenity ->
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(AppTheme.dims.margin_xs)) {
                amenity.icon?.let {
                    // The icon has no content description, so screen readers announce only the
                    // label text beside it.
                    Icon(painterResource(it), contentDescription = null, modifier = Modifier.size(AppTheme.dims.margin_lg))
                }
                Text(text = stringResource(amenity.label), style = AppTheme.typography.materialTypography.body1)
            }
        }
        // The test uses the full list's size, so the button stays after expanding and then reads
        // show less.
        if (amenities.size > COLLAPSED_COUNT) {
            SimpleButton(
                onClick = onShowAllClick,
                text = stringResource(if (showAll) R.string.show_less else R.string.show_more),
            )
        }
    }
}
