/*
 * Returns the first channel, in list order, that matches the preference: a VoiceCallChannel or
 * VoipFallbackChannel for call, or a DefaultChannel for chat. It returns null for a null or None
 * preference, a null or empty list, or when nothing matches.
 */
package co.lorbemex.android;

import co.lorbemex.android.clean.entity.menu.channel.Channel;

import java.util.List;

public final class PreferredChannelFinder {

    public static final Channel findPreferredChannel(List<? extends Channel> channels, UjetPreferredChannel preferredChannel) {
        Channel foundChannel = null;

        if (preferredChannel != null && preferredChannel != UjetPreferredChannel.None && channels != null && !channels.isEmpty()) {
            for (Channel channel : channels) {
                // A channel is skipped only when it is disabled and also has no virtual agent
                // available, so a disabled channel with a virtual agent can still be chosen.
                if (!channel.isEnabled() && !channel.isVirtualAgentAvailable()) {
                    continue;
                }

                if ((channel instanceof VoiceCallChannel || channel instanceof VoipFallbackChannel) && preferredChannel == UjetPreferredChannel.UjetPreferredChannelCall) {
                    foundChannel = channel;

                } else if (channel instanceof DefaultChannel && preferredChannel == UjetPreferredChannel.UjetPreferredChannelChat) {
                    foundChannel = channel;
                }

                if (foundChannel != null) {
                    break;
                }
            }
        }

        return foundChannel;
    }

}
