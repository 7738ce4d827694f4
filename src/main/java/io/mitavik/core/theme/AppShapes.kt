/*
 * Bundles the Material Shapes with app-specific shapes; @Immutable promises Compose that no field
 * changes after construction.
 */
package io.mitavik.core.theme

import androidx.compose.material.Shapes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Shape

@Immutable
data class AppShapes(
    val materialShapes: Shapes,
    val button: Shape,
    val headerSign: Shape,
    val bottomSheet: Shape
)
