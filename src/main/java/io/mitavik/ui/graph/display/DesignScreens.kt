/*
 * Lists the design menu entries; declaration order sets the row order.
 */
package io.mitavik.ui.graph.display

enum class DesignScreens {
    COLORS,
    BUTTON,
    COMPOSE_BUTTON,
    MESSAGES,
    COMPOSE_MESSAGES,
    CONFIRMATION,
}
