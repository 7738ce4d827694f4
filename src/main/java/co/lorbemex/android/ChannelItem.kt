package co.lorbemex.android

import androidx.annotation.Keep

/**
 * A media file the server stored for the communication: its media id and the path it was uploaded
 * under.
 */
@Keep
class ChannelItem {
    @JsonKey("id")
    @JvmField
    var id: Int = 0

    @JsonKey("path")
    @JvmField
    var path: String = ""
}
