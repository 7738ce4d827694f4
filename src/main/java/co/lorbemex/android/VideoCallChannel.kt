package co.lorbemex.android

import co.lorbemex.android.clean.entity.menu.channel.Channel

/**
 * The menu's "video_call" channel.
 */
class VideoCallChannel : Channel()
