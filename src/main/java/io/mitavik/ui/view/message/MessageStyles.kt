package io.mitavik.ui.view.message

/**
 * The order matches the view's style attribute values.
 */
enum class MessageStyles {
    ERROR,
    WARNING,
    SUCCESS,
    INFO,
}
