// Stand-in for Datadog's com.datadog.android.core.internal.persistence.file.FileHandler:
// c(file, data, append, separator) writes the data, after the separator when appending to a
// non-empty file, and says whether it was written.
package com.datadog.android.core.internal.persistence.file

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

open class FileHandler {
    open fun c(file: File, data: ByteArray, append: Boolean, separator: ByteArray?): Boolean = try {
        file.parentFile?.h()
        val separate = append && separator != null && file.length() > 0
        FileOutputStream(file, append).use { out ->
            if (separate) out.write(separator!!)
            out.write(data)
        }
        true
    } catch (e: IOException) {
        false
    }
}
