/*
 * Models the channel settings of a menu and turns them into the ordered list of channels offered
 * to the user. getEnabledChannels builds that list from the individual settings. It filters them
 * by their enabled flags and by whether chat or call entry points exist, then caches the result in
 * a transient field. items, channelList and channels() all return that same list. readObject
 * recreates the cache field after Java deserialization so the lazy build works again.
 */
package co.lorbemex.android.clean.entity.menu

import androidx.annotation.Keep
import co.lorbemex.android.ChannelSettings
import co.lorbemex.android.DefaultChannel
import co.lorbemex.android.EmailChannel
import co.lorbemex.android.JsonKey
import co.lorbemex.android.VideoCallChannel
import co.lorbemex.android.VoiceCallChannel
import co.lorbemex.android.VoiceChannel
import co.lorbemex.android.VoicemailChannel
import co.lorbemex.android.VoipFallbackChannel
import co.lorbemex.android.addIfTrue
import co.lorbemex.android.clean.entity.menu.channel.Channel
import co.lorbemex.android.clean.entity.menu.channel.ExternalDeflectionLinks
import co.lorbemex.android.modulemanager.EntryPointFactory
import java.io.ObjectInputStream
import java.io.Serializable

@Keep
data class Channels(
    @JsonKey("email")
    val emailChannel: EmailChannel? = null,
    @JsonKey("chat")
    val chatChannel: DefaultChannel? = null,
    @JsonKey("video_call")
    private val videoCallChannel: VideoCallChannel? = null,
    @JsonKey("voice_call")
    val voiceCallChannel: ChannelSettings? = null,
    @JsonKey("external_deflection_link")
    private val externalDeflectionLinks: ExternalDeflectionLinks? = null,
    @Transient
    private var enabledChannels: ArrayList<Channel> = ArrayList()
) : Serializable {

    fun getEnabledChannels(): List<Channel> {
        // Only a non-empty list counts as cached. When no channel qualifies, every check runs
        // again on each call.
        if (enabledChannels.isNotEmpty()) return enabledChannels

        enabledChannels.addIfTrue(emailChannel?.isEnabled(), emailChannel)
        // Chat needs both its enabled flag and a chat entry point. A null chatChannel yields
        // false.
        enabledChannels.addIfTrue(chatChannel?.isEnabled() == true && EntryPointFactory.hasChatEntryPoint(), chatChannel)

        voiceCallChannel?.let {
            enabledChannels.addIfTrue(it.scheduleEnabled, VoiceChannel(it, it.deflectionType))

            val hasCallEntryPoint = EntryPointFactory.hasCallEntryPoint()
            // instantEnabled is nullable, so only an explicit true counts.
            enabledChannels.addIfTrue(it.instantEnabled == true && hasCallEntryPoint, VoiceCallChannel(it))

            // Example: with no call entry point, the fallback is added and forced enabled even
            // without a phone number. With a call entry point, it is added only when a phone
            // number exists.
            val hasPhoneNumberOrNoEntryPoint = it.hasPhoneNumber() || !hasCallEntryPoint
            enabledChannels.addIfTrue(
                hasPhoneNumberOrNoEntryPoint,
                VoipFallbackChannel(it).apply {
                    if (!hasCallEntryPoint) setEnabled(true)
                }
            )

            enabledChannels.addIfTrue(it.hasVoicemailReason(), VoicemailChannel(it))
        }
        enabledChannels.addIfTrue(videoCallChannel?.isEnabled(), videoCallChannel)

        // All three must hold: the links object exists, its own enabled flag is set, and at least
        // one individual link is enabled.
        val withExternalDeflectionLinks =
            externalDeflectionLinks != null && externalDeflectionLinks.isEnabled() && hasEnabledLink(externalDeflectionLinks)
        enabledChannels.addIfTrue(withExternalDeflectionLinks, externalDeflectionLinks)

        return enabledChannels
    }

    val items: List<Channel>
        get() = getEnabledChannels()

    val channelList: List<Channel>
        get() = getEnabledChannels()

    fun channels(): List<Channel> = getEnabledChannels()

    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        // Transient fields come back null from Java deserialization, so the list is recreated
        // before getEnabledChannels uses it.
        enabledChannels = ArrayList()
    }

    private fun hasEnabledLink(links: ExternalDeflectionLinks): Boolean {
        return links.getLinksCopy()?.any { it.isEnabled } == true
    }

    /**
     * Checks only the email, chat, video and voice settings; external deflection links are not
     * considered.
     */
    fun hasAfterHoursChannel(): Boolean {
        return listOfNotNull(
            emailChannel,
            chatChannel,
            videoCallChannel,
            voiceCallChannel
        ).any { it.isDeflectedAfterHours() }
    }
}
