/*
 * Builds AppShapes from an AppDims. defaultAppShapes passes the shared defaultDims to
 * createAppShapes, which turns its two rounding sizes into corner shapes.
 */
package io.mitavik.core.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

internal fun defaultAppShapes(): AppShapes = createAppShapes(defaultDims)
internal fun createAppShapes(dims: AppDims): AppShapes {
    // materialShapes stays at the Material defaults whatever dims holds. headerSign uses
    // standardRounding and bottomSheet uses largeRounding, and both round only their top corners,
    // so their square bottom edges meet whatever sits below them.
    return AppShapes(
        materialShapes = Shapes(),
        button = RoundedCornerShape(dims.standardRounding),
        headerSign = RoundedCornerShape(
            topStart = dims.standardRounding,
            topEnd = dims.standardRounding,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        ),
        bottomSheet = RoundedCornerShape(
            topStart = dims.largeRounding,
            topEnd = dims.largeRounding,
            bottomStart = 0.dp,
            bottomEnd = 0.dp
        )
    )
}
