package co.lorbemex.android.modulemanager.common.chat

/**
 * A fetcher for chat access tokens
 */
interface ChatAccessTokenFetcher {
    /**
     * "Fetch" the access token for channel identified by `id`
     *
     * @param id id of the channel to fetch the access token for
     * @param onFetched [Function1] to be invoked when access token is fetched successfully
     * @param onFailed [Function0] to be invoked when access token could not be fetched
     */
    fun fetch(id: String, onFetched: Function1<String, Unit>, onFailed: Function0<Unit>)
}
