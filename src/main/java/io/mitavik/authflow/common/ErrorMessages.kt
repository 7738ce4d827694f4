package io.mitavik.authflow.common

import io.mitavik.api.utils.DisplayError
import io.mitavik.ui.view.message.MessageBuilder
import io.mitavik.ui.view.message.MessageFormat
import io.mitavik.ui.view.message.MessageStyles

/**
 * Converts a [DisplayError.TitleMessageError] to a [MessageBuilder].
 */
internal fun DisplayError.TitleMessageError.toMessage() =
    MessageBuilder()
        .withTitle(title)
        .withStyle(MessageStyles.ERROR)
        .withFormat(MessageFormat.MULTILINE)
        .withSubTitle(message)
        .withReadOnDisplay(true)
