/*
 * JSON-mapped optional chat flags; each stays null unless set.
 */
package co.lorbemex.android

data class ChatSettings(
  @JsonKey("email_transcripts")
  val emailTranscripts: Boolean? = null,
  @JsonKey("message_preview")
  val messagePreview: Boolean? = null
)
