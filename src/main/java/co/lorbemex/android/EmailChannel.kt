package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

/**
 * The menu's "email" channel: the user writes to support from the email screen.
 */
class EmailChannel : Channel() {
    @JsonKey("subject")
    var subject: String? = null

    @JsonKey("reason_id")
    var reasonId: Int = 0
}
