package co.lorbemex.android.modulemanager.common.call

/**
 * A fetcher for call access tokens
 */
interface CallAccessTokenFetcher {
    /**
     * "Fetch" the access token for call identified by `id`
     *
     * @param id id of the call to fetch the access token for
     * @param onFetched [Function1] to be invoked when access token is fetched successfully
     * @param onFailed [Function0] to be invoked when access token could not be fetched
     */
    fun fetch(id: String, onFetched: Function1<String, Unit>, onFailed: Function0<Unit>)
}
