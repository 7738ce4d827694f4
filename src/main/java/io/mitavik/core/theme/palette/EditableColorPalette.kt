/*
 * Defines a palette whose inputs come from the shared ColorState rather than from fixed constants,
 * so its AppColors reflect whichever palette was last applied.
 */
package io.mitavik.core.theme.palette

/**
 * The ColorState fields are read once, here. A later applyPalette does not change an existing
 * instance, so a new one must be built to pick up new colors. Construction also forces the
 * provider's lazy instance, which needs defaultAppColorPalette to be set first.
 */
class EditableColorPalette: BaseColorPalette(
    primary = EditableColorPaletteProvider.instance.primary,
    primaryVariant  = EditableColorPaletteProvider.instance.primaryVariant,
    secondary = EditableColorPaletteProvider.instance.secondary,
    secondaryVariant = EditableColorPaletteProvider.instance.secondaryVariant,
    onPrimary = EditableColorPaletteProvider.instance.onPrimary,
    onSecondary = EditableColorPaletteProvider.instance.onSecondary,
    background = EditableColorPaletteProvider.instance.background,
    surface = EditableColorPaletteProvider.instance.surface,
    onBackground = EditableColorPaletteProvider.instance.onBackground,
    onSurface = EditableColorPaletteProvider.instance.onSurface,
    error = EditableColorPaletteProvider.instance.error,
    onError = EditableColorPaletteProvider.instance.onError,
    accent = EditableColorPaletteProvider.instance.highlight
)
