/*
 * Orchestrator bound to one fixed file. Reading and writing both return that file, each call first
 * invokes h() on its parent directory, and no root directory is reported.
 */
package app.persistence

import com.datadog.android.core.internal.persistence.file.FileOrchestrator
import com.datadog.android.core.internal.persistence.file.h
import java.io.File

/**
 * File orchestrator that is tracking one file.
 */
class SingleFileOrchestrator(private val file: File) : FileOrchestrator {
    /**
     * writeSize is ignored, so the same file is returned whatever the size.
     */
    override fun getWritableFile(writeSize: Int): File? {
        file.parentFile?.h()
        return file
    }

    override fun getReadableFile(excludeFiles: Set<File>): File? {
        file.parentFile?.h()
        // The file is returned only when excludeFiles does not contain it; otherwise the result is
        // null.
        return if (!excludeFiles.contains(file)) file else null
    }

    override fun getRootDir(): File? = null
}
