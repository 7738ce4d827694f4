package io.mitavik.ui.graph.display

import android.graphics.Color as AndroidColor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.navigation.findNavController
import io.mitavik.core.theme.AppTheme
import io.mitavik.core.theme.palette.AppColorPalette
import io.mitavik.core.theme.palette.EditableColorPaletteProvider
import io.mitavik.ui.components.BackButtonTopBarScaffold
import io.mitavik.ui.components.InputField
import io.mitavik.ui.extensions.navigateUp
import io.mitavik.ui.fragment.BaseFragment

/**
 * Editor that lets each colour of the shared editable palette be typed in as eight hex digits,
 * applying valid values straight to the provider.
 */
class ColorPickerFragment : BaseFragment() {

  /**
   * Accepts exactly eight hex digits, the AARRGGBB form with alpha first. For example "ff6200ee"
   * passes, while "6200ee" and the empty string fail. This guarantees parseColor will not throw on
   * "#" plus the value.
   */
  fun isValidColorHex(colorHex: String): Boolean {
    return colorHex.length == 8 && Regex("[0-9a-fA-F]+").matches(colorHex)
  }

  /**
   * One row of the editor: a preview swatch, or an empty gap, followed by a text field labelled
   * with the colour's name. The caller owns the text and decides what a change does.
   */
  @Composable
  fun ColorEntryComponent(colorName: String, colorHex: String, onValueChange: (String) -> Unit) {
    Row(
      modifier = Modifier.padding(
        top = AppTheme.dims.margin_md,
        bottom = AppTheme.dims.margin_md
      ),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // Only a valid value is parsed, so a half-typed entry never reaches parseColor and cannot
      // throw while the user is typing.
      if (isValidColorHex(colorHex)) {
        // The 35dp square previews the colour the field currently holds, alpha included.
        Box(
          modifier = Modifier
            .padding(end = AppTheme.dims.margin_xs)
            .width(35.dp)
            .height(35.dp)
            .background(androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$colorHex")))
        )
      }
      else {
        // Same end padding and width as the swatch, so the input fields stay lined up whether or
        // not a row shows a preview.
        Spacer(modifier = Modifier
          .padding(end = AppTheme.dims.margin_xs)
          .width(35.dp))
      }

      InputField(
        value = colorHex,
        label = colorName,
        onValueChange = onValueChange
      )
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Installs the debug palette only when no default exists yet, so a palette that is already set
    // is not replaced when the fragment is created again.
    if (!EditableColorPaletteProvider.hasDefaultAppColorPalette()) {
      EditableColorPaletteProvider.defaultAppColorPalette = AppColorPalette.DEBUG
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val rootView = ComposeView(requireContext()).apply {
      // Ties the composition to the fragment's view lifecycle, so it is disposed when the view is
      // destroyed even if the fragment itself stays on the back stack.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {
        AppTheme {
          BackButtonTopBarScaffold(
            title = "Color Palette",
            barBackgroundColor = AppTheme.colors.materialColors.primary,
            titleTextColor = AppTheme.colors.materialColors.onPrimary,
            iconTint = AppTheme.colors.materialColors.onPrimary,
            onBackButtonPressed = { findNavController().navigateUp() }) {

            // Each field starts from the provider's current colour. Integer.toHexString drops
            // leading zeros, so an alpha below 0x10 gives fewer than eight digits. For example,
            // alpha 0x00 with rgb 0x00ff00 yields "ff00". Such a field fails validation and shows
            // no swatch until it is edited. remember reads the provider only once per composition,
            // so later changes made elsewhere are not picked up here.
            val primaryColorState = remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.primary.toArgb())) }
            val primaryVariantColorState = remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.primaryVariant.toArgb())) }
            val secondaryColorState = remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.secondary.toArgb())) }
            val secondaryVariantColorState = remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.secondaryVariant.toArgb())) }
            val onPrimaryColorState =  remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.onPrimary.toArgb())) }
            val onSecondaryColorState =  remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.onSecondary.toArgb())) }
            val onPrimaryVariantTextColorState =  remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.highlight.toArgb())) }
            val backgroundColorState =  remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.background.toArgb())) }
            val surfaceColorState =  remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.surface.toArgb())) }
            val onBackgroundColorState =  remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.onBackground.toArgb())) }
            val onSurfaceColorState =  remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.onSurface.toArgb())) }
            val errorColorState =  remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.error.toArgb())) }
            val onErrorColorState =  remember { mutableStateOf(Integer.toHexString(EditableColorPaletteProvider.instance.onError.toArgb())) }

            Column(
              modifier = Modifier
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .padding(AppTheme.dims.margin_xs),
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.Start
            ) {
              // Primary Color Entry.
              val primaryColorHex by primaryColorState
              // Every entry below follows the same pattern. The text state always takes the raw
              // input, so partial values stay editable, but the palette only changes when the
              // input is a full valid hex value.
              ColorEntryComponent("Primary", primaryColorHex) { newHexValue ->
                // Set the value of the primary color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  // Writing to the provider's colour state is what recolours the rest of the app.
                  // An invalid value leaves the last valid colour in place.
                  EditableColorPaletteProvider.instance.primary = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                primaryColorState.value = newHexValue
              }

              // Primary Variant Color Entry.
              val primaryVariantColorHex by primaryVariantColorState
              ColorEntryComponent("Primary Variant", primaryVariantColorHex) { newHexValue ->
                // Set the value of the primaryVariant color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.primaryVariant = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                primaryVariantColorState.value = newHexValue
              }

              // Secondary Color Entry.
              val secondaryColorHex by secondaryColorState
              ColorEntryComponent("Secondary", secondaryColorHex) { newHexValue ->
                // Set the value of the secondary color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.secondary = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                secondaryColorState.value = newHexValue
              }

              // Secondary Variant Color Entry.
              val secondaryVariantColorHex by secondaryVariantColorState
              ColorEntryComponent("Secondary Variant", secondaryVariantColorHex) { newHexValue ->
                // Set the value of the secondaryVariant color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.secondaryVariant = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                secondaryVariantColorState.value = newHexValue
              }

              // onPrimary Color Entry.
              val onPrimaryColorHex by onPrimaryColorState
              ColorEntryComponent("onPrimary", onPrimaryColorHex) { newHexValue ->
                // Set the value of the onPrimary color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.onPrimary = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                onPrimaryColorState.value = newHexValue
              }

              // onSecondary Color Entry.
              val onSecondaryColorHex by onSecondaryColorState
              ColorEntryComponent("onSecondary", onSecondaryColorHex) { newHexValue ->
                // Set the value of the onSecondary color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.onSecondary = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                onSecondaryColorState.value = newHexValue
              }

              // onPrimaryVariantText Color Entry.
              val onPrimaryVariantTextColorHex by onPrimaryVariantTextColorState
              ColorEntryComponent("onPrimaryVariantText", onPrimaryVariantTextColorHex) { newHexValue ->
                // Set the value of the onPrimaryVariantText color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.highlight = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                onPrimaryVariantTextColorState.value = newHexValue
              }

              // background Color Entry.
              val backgroundColorHex by backgroundColorState
              ColorEntryComponent("background", backgroundColorHex) { newHexValue ->
                // Set the value of the background color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.background = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                backgroundColorState.value = newHexValue
              }

              // onBackground Color Entry.
              val onBackgroundColorHex by onBackgroundColorState
              ColorEntryComponent("onBackground", onBackgroundColorHex) { newHexValue ->
                // Set the value of the onBackground color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.onBackground = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                onBackgroundColorState.value = newHexValue
              }

              // Surface Color Entry.
              val surfaceColorHex by surfaceColorState
              ColorEntryComponent("Surface", surfaceColorHex) { newHexValue ->
                // Set the value of the surface color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.surface = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                surfaceColorState.value = newHexValue
              }

              // onSurface Color Entry.
              val onSurfaceColorHex by onSurfaceColorState
              ColorEntryComponent("onSurface", onSurfaceColorHex) { newHexValue ->
                // Set the value of the onSurface color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.onSurface = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                onSurfaceColorState.value = newHexValue
              }

              // Error Color Entry.
              val errorColorHex by errorColorState
              ColorEntryComponent("error", errorColorHex) { newHexValue ->
                // Set the value of the Error color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.error = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                errorColorState.value = newHexValue
              }

              // onError Color Entry.
              val onErrorColorHex by onErrorColorState
              ColorEntryComponent("onError", onErrorColorHex) { newHexValue ->
                // Set the value of the onError color on change, if valid color hex.
                if (isValidColorHex(newHexValue)) {
                  EditableColorPaletteProvider.instance.onError = androidx.compose.ui.graphics.Color(AndroidColor.parseColor("#$newHexValue"))
                }

                // Set the state of the text field to the new value.
                onErrorColorState.value = newHexValue
              }
            }
          }
        }
      }
    }
    return rootView
  }

}
