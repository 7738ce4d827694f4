/*
 * Holds one shared ColorState, created on the first read of instance from defaultAppColorPalette.
 * Reading instance before that assignment throws, and later assignments leave the created
 * ColorState unchanged.
 */
package io.mitavik.core.theme.palette

object EditableColorPaletteProvider{

    val instance: ColorState by lazy { ColorState(defaultAppColorPalette) }

    lateinit var defaultAppColorPalette: AppColorPalette

    fun hasDefaultAppColorPalette() = ::defaultAppColorPalette.isInitialized
}
