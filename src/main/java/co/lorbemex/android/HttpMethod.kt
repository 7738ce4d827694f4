package co.lorbemex.android

/**
 * HttpURLConnection has no PATCH, so Patch is sent as POST with an X-HTTP-Method-Override header
 * (HttpExecutor).
 */
enum class HttpMethod(val value: String) {
    Get("GET"),
    Post("POST"),
    Put("PUT"),
    Patch("POST")
}
