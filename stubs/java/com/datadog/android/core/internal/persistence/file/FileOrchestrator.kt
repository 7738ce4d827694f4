// Stand-in for Datadog's com.datadog.android.core.internal.persistence.file.FileOrchestrator.
package com.datadog.android.core.internal.persistence.file

import java.io.File

interface FileOrchestrator {
    fun getWritableFile(writeSize: Int): File?
    fun getReadableFile(excludeFiles: Set<File>): File?
    fun getRootDir(): File?
}
