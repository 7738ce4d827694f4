package co.lorbemex.android

/**
 * Each constructor fills either body or errorMessage and sets the other to null, so they are never
 * both set.
 */
internal class HttpResponse<T> {
    val statusCode: Int
    val rawBody: String
    val body: T?
    val errorMessage: String?
    val errorInfo: Headers2?

    constructor(statusCode: Int, rawBody: String, body: T?, errorInfo: Headers2?) {
        this.statusCode = statusCode
        this.rawBody = rawBody
        this.body = body
        this.errorMessage = null
        this.errorInfo = errorInfo
    }

    constructor(statusCode: Int, rawBody: String, errorMessage: String?, errorInfo: Headers2?) {
        this.statusCode = statusCode
        this.rawBody = rawBody
        this.body = null
        this.errorMessage = errorMessage
        this.errorInfo = errorInfo
    }
}
