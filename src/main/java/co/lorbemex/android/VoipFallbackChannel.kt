package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

/**
 * The phone (PSTN) call offered beside or instead of the in-app voice call, from the voice call
 * settings.
 */
class VoipFallbackChannel(voiceCallChannel: ChannelSettings) : Channel(voiceCallChannel) {
    /** The number dialled for the phone call; null when the settings carry none. */
    val voipFallback: String? = voiceCallChannel.phoneNumber
    val pstnLabel: String = voiceCallChannel.deflectionType.orEmpty()
}
