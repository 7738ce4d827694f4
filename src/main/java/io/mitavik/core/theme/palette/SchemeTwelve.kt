/*
 * Builds a palette from ColorPaletteOne, with color3 as the accent and the other four entries in
 * the Material brand slots.
 */
package io.mitavik.core.theme.palette

class SchemeTwelve: BaseColorPalette(
    primary = ColorPaletteOne.color1,
    primaryVariant  = ColorPaletteOne.color2,
    secondary = ColorPaletteOne.color4,
    secondaryVariant = ColorPaletteOne.color5,
    accent = ColorPaletteOne.color3
)
