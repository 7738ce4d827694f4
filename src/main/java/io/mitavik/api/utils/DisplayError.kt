package io.mitavik.api.utils

/**
 * use this class type to carry the error information to displayed
 */
sealed class DisplayError {

    /**
     * simple error message display
     */
    data class MessageError(
        override val errorCode: String,
        override val message: String
    ) : DisplayError(), DisplayableError

    /**
     * message error with title text to displayed
     */
    data class TitleMessageError(
        override val errorCode: String,
        val title: String,
        override val message: String
    ) : DisplayError(), DisplayableError

    /**
     * message error with title text to displayed and a single positive button
     */
    data class SingleButtonAlert(
        override val errorCode: String,
        val title: String,
        override val message: String,
        val positiveButton: String
    ) : DisplayError(), DisplayableError

    /**
     * message error with title text to displayed and a positive and a negative button
     */
    data class DualButtonAlert(
        override val errorCode: String,
        val title: String,
        override val message: String,
        val positiveButton: String,
        val negativeButton: String
    ) : DisplayError(), DisplayableError
}
