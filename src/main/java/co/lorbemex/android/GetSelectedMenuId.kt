package co.lorbemex.android

import android.content.Context

/**
 * Reads back the menu that SaveSelectedMenu stored under the given key (session or company id).
 * Without a stored menu it reports an error.
 */
class GetSelectedMenuId(context: Context) : UseCase<GetSelectedMenuId.RequestValues, GetSelectedMenuId.ChannelResponse>() {
    private val preferences = context.applicationContext
        .getSharedPreferences(SaveSelectedMenu.PREFERENCES_NAME, Context.MODE_PRIVATE)

    override fun execute(requestValues: RequestValues) {
        val key = requestValues.key ?: ""
        if (preferences.contains(key)) {
            useCaseCallback.onSuccess(ChannelResponse(preferences.getInt(key, 0)))
        } else {
            useCaseCallback.onError()
        }
    }

    class RequestValues(val key: String?) : UseCase.RequestValues

    class ChannelResponse(@JvmField val menuId: Int) : UseCase.ResponseValues
}
