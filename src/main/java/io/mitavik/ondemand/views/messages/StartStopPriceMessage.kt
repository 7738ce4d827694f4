package io.mitavik.ondemand.views.messages

import androidx.compose.runtime.Composable

import io.mitavik.ui.view.message.MessageStyle
import io.mitavik.ui.view.message.TextMessageComponent

/**
 * Warning that the total is only known once the parking session ends.
 *
 */
@Composable
public fun StartStopPriceMessage() {
  // The title is left empty and the message is a fixed English literal, not a string resource.
  TextMessageComponent(
    style = MessageStyle.WARNING,
    title = "",
    message = "Your total will be calculated when you end your parking session.",
    true
  )
}
