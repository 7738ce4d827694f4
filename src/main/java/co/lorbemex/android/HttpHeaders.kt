/*
 * Wraps a map from header name to its list of values, which starts empty with the no-argument
 * constructor.
 */
package co.lorbemex.android

class HttpHeaders {

    var headers: Map<String, List<String>>

    constructor() {
        headers = HashMap()
    }

    constructor(headers: Map<String, List<String>>) {
        this.headers = headers
    }
}
