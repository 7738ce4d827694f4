package io.mitavik.ui.view.message

/**
 * The order matches the view's format attribute values.
 */
enum class MessageFormat {
    SINGLELINE,
    MULTILINE,
}
