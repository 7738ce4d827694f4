/*
 * Gives the file at the stored path only when it exists at the moment of the call, and null
 * otherwise.
 */
package co.lorbemex.android

import java.io.File

internal class ExistingFileSource(private val path: String) : FileSource {

    override fun getFile(): File? {
        val result = File(path)
        return if (!result.exists()) {
            null
        } else {
            result
        }
    }
}
