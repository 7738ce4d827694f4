package io.mitavik.api.utils

/**
 * An error that can be shown to the user: its code and the message to display.
 */
interface DisplayableError {
    val errorCode: String
    val message: String
}
