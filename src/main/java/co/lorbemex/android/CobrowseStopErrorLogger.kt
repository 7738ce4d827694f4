/*
 * Logs at info level the message of the error passed when a cobrowse session stops.
 */
package co.lorbemex.android

internal object CobrowseStopErrorLogger : ((Error?) -> Unit) {

    override fun invoke(error: Error?) {
        Logger.info("Cobrowse session stopped due to session creation failure (stop error: ${error?.message})")
    }
}
