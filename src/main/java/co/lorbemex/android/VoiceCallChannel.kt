/*
 * The channel is enabled only when the settings' instantEnabled is exactly true; null or false
 * leaves it disabled.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

class VoiceCallChannel(voiceCallChannel: ChannelSettings) : Channel(voiceCallChannel) {
    init {
        setEnabled(voiceCallChannel.instantEnabled == true)
    }
}
