/*
 * Holds raw ARGB color constants for theme code in this module. Each one is opaque (alpha FF)
 * except transparentBlack, whose 0x33 alpha lets what lies beneath show through.
 */
package io.mitavik.core.theme

import androidx.compose.ui.graphics.Color

internal object PrimitiveColors {
    val white = Color(0xffffffff)
    val black = Color(0xff000000)
    val cream = Color(0xfff03d3d)
    val slate = Color(0xff212121)
    val teal = Color(0xff0e24c4)
    val navy = Color(0xff0071ce)
    val blue = Color(0xff777777)
    val indigo = Color(0xff616161)
    val grey = Color(0xffdddddd)
    val orange = Color(0xfffff8e1)
    val red = Color(0xffbd5200)
    val transparentBlack = Color(0x33d8d8d8)
    val steel = Color(0xff434749)
}
