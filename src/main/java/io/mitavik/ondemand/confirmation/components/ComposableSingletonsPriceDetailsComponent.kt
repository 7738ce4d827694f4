/*
 * A fixed composable that renders the start/stop price message with no arguments.
 */
package io.mitavik.ondemand.confirmation.components

import androidx.compose.runtime.Composable
import io.mitavik.ondemand.views.messages.StartStopPriceMessage

internal val priceDetailsLambda1: @Composable () -> Unit = {
    StartStopPriceMessage()
}
