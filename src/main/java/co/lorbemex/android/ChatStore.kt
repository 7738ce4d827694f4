package co.lorbemex.android

import android.content.Context
import co.lorbemex.android.clean.entity.inappivrcall.InAppIvrCallArgs
import java.lang.ref.WeakReference

/**
 * The local in-app IVR call store: the pending call's arguments as JSON in private preferences.
 * Calls are started by the remote store, InAppIvrCallImpl, so startIvrCall here reports an error.
 */
class ChatStore(context: Context, private val serializer: Serializer) : InAppIvrCallContract {
    private val preferences =
        context.getSharedPreferences("co.lorbemex.android.data.in_app_ivr_call", Context.MODE_PRIVATE)

    override fun clear() {
        preferences.edit().remove(KEY_ARGS).apply()
    }

    override fun getCallArgs(): InAppIvrCallArgs? =
        preferences.getString(KEY_ARGS, null)?.let { serializer.fromJson(it, InAppIvrCallArgs::class.java) }

    override fun setCallArgs(inAppIvrCallArgs: InAppIvrCallArgs) {
        preferences.edit().putString(KEY_ARGS, serializer.toJson(inAppIvrCallArgs)).apply()
    }

    override fun startIvrCall(
        phoneNumber: String, accountId: String?, menuId: Int, lang: String?,
        vars: Map<String, Map<String, Any>>?, callback: Callback<String>
    ) {
        callback.onError()
    }

    companion object {
        private const val KEY_ARGS = "args"

        @JvmField
        var instanceRef: WeakReference<*>? = null
    }
}
