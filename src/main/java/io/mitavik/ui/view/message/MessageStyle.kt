/*
 * Message kinds; MessageComponents picks an accent colour and icon from each.
 */
package io.mitavik.ui.view.message

enum class MessageStyle {
    INFO,
    WARNING,
    ERROR,
}
