package auth

/**
 * Where the API client gets the access token it sends, and a new one when the server refuses it.
 */
interface TokenStore {
    /**
     * The access token requests carry now, or null when there is none.
     */
    fun getAccessToken(): String?

    /**
     * Gets a new access token from the auth server and stores it. Null when that fails.
     */
    fun refreshAccessToken(): String?
}
