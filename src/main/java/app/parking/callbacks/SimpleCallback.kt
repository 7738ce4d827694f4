/*
 * Signals success without data, or failure with a title string.
 */
package app.parking.callbacks

interface SimpleCallback {
    fun onSuccess()
    fun onError(title: String)
}
