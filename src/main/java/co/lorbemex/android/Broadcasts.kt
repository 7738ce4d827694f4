/*
 * Builds and sends the intents used by this package: a convert-failure intent returned to the
 * caller, and local broadcasts for media state, upload requests, and call or chat pushes. Local
 * broadcasts reach only receivers registered with LocalBroadcastManager in the same process.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.MediaFile.FileType

/**
 * @suppress
 */
internal object Broadcasts {

    @JvmStatic
    fun createConvertFailedIntent(type: FileType, localId: Int): Intent {
        val action = if (type == FileType.Photo) {
            "co.lorbemex.broadcast.photo.convert_failed"
        } else {
            "co.lorbemex.broadcast.screenshot.convert_failed"
        }

        return Intent(action).apply {
            putExtra("local_id", localId)
        }
    }

    @JvmStatic
    fun sendUpdateMediaState(context: Context) {
        val intent = Intent("co.lorbemex.broadcast.smart_action.update_media_state")

        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(intent)
    }

    @JvmStatic
    fun sendCallPush(context: Context, extras: Bundle) {
        val intent = Intent("co.lorbemex.broadcast.call.push")

        intent.putExtras(extras)

        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(intent)
    }

    @JvmStatic
    fun sendUploadMedias(context: Context, type: FileType) {
        val intent = Intent("co.lorbemex.broadcast.smart_action.upload_medias")
            .apply {
                putExtra("media_type", type.name)
            }

        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(intent)
    }

    @JvmStatic
    fun sendChatPush(context: Context, extras: Bundle) {
        val intent = Intent("co.lorbemex.broadcast.chat.push")

        intent.putExtras(extras)

        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(intent)
    }
}
