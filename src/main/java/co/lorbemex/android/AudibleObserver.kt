package co.lorbemex.android

import java.lang.ref.WeakReference

/**
 * The queue prompts (audible messages): the per-language cache, and the service as data source when
 * the cache misses or a refresh is forced.
 */
class AudibleObserver(val cache: AudibleMessageCache, val dataSource: AudibleMessagesRepository) : AudibleMessageStore {
    var forceRefresh = false

    companion object {
        @JvmField
        var instanceRef: WeakReference<*>? = null
    }
}
