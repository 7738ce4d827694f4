/*
 * Signals plain success, or failure as a title string or integer code.
 */
package app.parking.callbacks

interface ActionCallback {
    fun onSuccess()
    fun onError(title: String)
    fun onError(code: Int)
}
