/*
 * Carries optional styling choices for the chat UI, built through a chained Builder whose build
 * call copies the chosen quick-reply style into a read-only property.
 */
package co.lorbemex.android

class UjetStylesOptions private constructor(builder: Builder) {
  val chatQuickReplyButtonsStyle: QuickReplyButtonsStyle? = builder.chatQuickReplyButtonsStyle

  class Builder() {
    /**
     * Stays null unless the setter is called; the setter itself takes only a non-null style.
     */
    internal var chatQuickReplyButtonsStyle: QuickReplyButtonsStyle? = null

    fun setChatQuickReplyButtonsStyle(chatQuickReplyButtonsStyle: QuickReplyButtonsStyle): Builder {
      this.chatQuickReplyButtonsStyle = chatQuickReplyButtonsStyle
      return this
    }

    fun build(): UjetStylesOptions {
      return UjetStylesOptions(this)
    }
  }

  companion object {

    /**
     * Defines styling for the Quick Reply buttons
     */
    enum class QuickReplyButtonsStyle {
      GROUPED,

      INDIVIDUAL
    }
  }
}
