package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

/**
 * The phone (PSTN) call offered beside or instead of the in-app voice call, from the voice call
 * settings.
 */
class VoipFallbackChannel(voiceCallChannel: ChannelSettings) : Channel(voiceCallChannel)
