/*
 * Wraps voice call channel settings with a label, enabled only when the schedule flag is true.
 */
package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

class VoiceChannel(voiceCallChannel: ChannelSettings, val label: String?) :
  Channel(voiceCallChannel) {

  init {
    isEnabled = voiceCallChannel.isScheduleEnabled == true
  }
}
