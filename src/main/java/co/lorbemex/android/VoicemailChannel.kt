/*
 * A channel built from voice-call settings, enabled only when they carry a voicemail reason, which
 * becomes its id.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

internal class VoicemailChannel(voiceCallChannel: ChannelSettings) : Channel(voiceCallChannel) {

    val channelId = voiceCallChannel.voicemailReason
    init {
        super.isEnabled = voiceCallChannel.hasVoicemailReason()
    }
}
