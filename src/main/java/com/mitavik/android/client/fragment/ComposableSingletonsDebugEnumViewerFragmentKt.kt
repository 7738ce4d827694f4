/*
 * Builds a debug row for the string config field CHAT_FEATURE: the field name sits on the left,
 * and on the right a button shows the stored value read as a ChatSupportFeature constant. Tapping
 * the button opens a dropdown of every constant, and choosing one writes that constant's name back
 * through ConfigBehavior. The expanded flag is shared between the button, which opens the menu,
 * and the menu, which closes it. The second lambda renders the first inside AppTheme.
 */
package com.mitavik.android.client.fragment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.mitavik.android.client.ChatSupportFeature
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.StringField
import io.mitavik.core.theme.AppTheme
import io.mitavik.core.theme.AppThemeValues

internal object ComposableSingletonsDebugEnumViewerFragmentKt {
  @JvmField
  val `lambda-1`: @Composable () -> Unit = {
    Column(
      modifier = Modifier.padding(AppThemeValues.dims.horizontalPadding),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      val debugFlag = StringField.CHAT_FEATURE
      val defaultValue = ChatSupportFeature.off
      // The label and the Row are both aligned inside this fixed 60dp Box, one to the start and
      // one to the end, so they share a single line.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .height(60.dp)
          .padding(
            top = AppThemeValues.dims.verticalPadding,
            bottom = AppThemeValues.dims.verticalPadding
          ),
        contentAlignment = Alignment.TopStart
      ) {
        Text(
          modifier = Modifier.align(Alignment.CenterStart),
          text = debugFlag.name
        )
        Row(
          modifier = Modifier
            .padding(start = AppThemeValues.dims.horizontalPadding, end = AppThemeValues.dims.horizontalPadding)
            .align(Alignment.CenterEnd),
          horizontalArrangement = Arrangement.End,
          verticalAlignment = Alignment.Top,
        ) {
          // The flag survives recomposition through remember but resets when the row leaves
          // composition; a button tap sets it true, and a dismissal or a pick sets it false.
          var expanded by remember { mutableStateOf(false) }
          // The menu lists constants in declaration order, so a newly added constant appears
          // without any change here.
          val valuesList = ChatSupportFeature.values().toList()
          Button(
            onClick = { expanded = true }
          ) {
            // Falls back to the default when the stored value is not a known constant
            val currentValue: Enum<*> = try {
              // valueOf needs an exact, case-sensitive name, so a stored "Off" throws and falls
              // back to off; an exception from getStringValue falls back the same way.
              ChatSupportFeature.valueOf(ConfigBehavior.getStringValue(debugFlag))
            } catch (ex : Exception) {
              defaultValue
            }
            Text(
              text = currentValue.toString()
            )
            Icon(imageVector = Icons.Default.ArrowDropDown, contentDescription = null)
          }
          DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false }
          ) {
            // The item's name is written, which is the same form valueOf parses, so a chosen value
            // reads back as that constant.
            valuesList.forEach { item ->
              DropdownMenuItem(
                onClick = {
                  expanded = false
                  ConfigBehavior.setStringOverride(debugFlag, item.name)
                }
              ) { Text(item.name) }
            }
          }
        }
      }
      // The divider sits under the Box and closes the row.
      Divider(
        color = Color(0xFFDDDDDD),
        thickness = 1.dp
      )
    }
  }

  /**
   * This wraps the row in AppTheme so it can be shown as a themed unit.
   */
  @JvmField
  val `lambda-2`: @Composable () -> Unit = {
    AppTheme { `lambda-1`() }
  }
}
