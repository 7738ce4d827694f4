/*
 * Base for models kept as JSON files in the smart action cache directory, each named by its
 * subclass. save serializes the whole object with the shared JsonMapper. load reads the file back,
 * copies the enabled, completed, title and description fields into this instance and returns the
 * parsed copy. All file and parsing errors are swallowed, so callers see only a null result or an
 * unchanged file.
 */
package co.lorbemex.android

import androidx.annotation.CallSuper
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.Serializable

/**
 * Helper class to persist data models and their completion state
 */
abstract class PersistedModel : Serializable {

    @JsonKey("enabled")
    private var enabled: Boolean = false

    @JsonKey("completed")
    private var completed: Boolean = false

    @JsonKey("title")
    @JvmField
    var title: String? = null

    @JsonKey("description")
    @JvmField
    var description: String? = null

    private val repository: JsonMapper = JsonMapper.getInstance()

    @CallSuper
    open fun delete() {
        File(SmartActionManager.cacheDirectory, fileName).delete()
        clearData()
    }

    abstract fun setRecordId(recordId: String)

    fun isCompleted(): Boolean {
        return completed
    }

    fun reset() {
        // delete removes the file and the subclass data first, so save then writes a fresh file
        // with completed false.
        delete()
        completed = false
        save()
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setDescription(description: String?) {
        this.description = description
    }

    abstract val fileName: String

    abstract fun getConfig(): SmartActionType?

    fun setCompleted(completed: Boolean) {
        this.completed = completed
    }

    fun getTitle(): String? {
        return title
    }

    fun getDescription(): String? {
        return description
    }

    abstract fun isValid(): Boolean

    abstract fun clearData()

    fun deleteMediaFiles(mediaFiles: List<Attachment>) {
        // Only attachments marked as camera captures are deleted; entries with no path are skipped
        // and delete errors are ignored.
        val filesToDelete = mediaFiles.filter { it.fromCamera == true }
        for (media in filesToDelete) {
            try {
                val path = media.file ?: continue
                File(path).delete()
            } catch (e: Exception) {
            }
        }
    }

    fun <T : PersistedModel> load(type: Class<T>): T? {
        var result: PersistedModel? = null
        try {
            val file = File(SmartActionManager.cacheDirectory, fileName)
            val broadcastJson = try {
                val reader = FileReader(file)
                reader.use { it.readText() }
            } catch (e: Exception) {
                // An unreadable or missing file leaves the text null, which is still passed to
                // fromJson.
                null
            }
            result = repository.fromJson<T>(broadcastJson, type)
            // A null result resets the flags to false and clears the title and description.
            enabled = result?.enabled ?: false
            completed = result?.completed ?: false
            title = result?.title
            description = result?.description
        } catch (e: Exception) {
            result = null
        }
        @Suppress("UNCHECKED_CAST")
        return result as T?
    }

    fun save() {
        try {
            val file = File(SmartActionManager.cacheDirectory, fileName)
            // The type token is built from the runtime subclass.
            val json = repository.toJson(
                this,
                TypeToken<PersistedModel>(javaClass)
            )
            val writer = FileWriter(file)
            writer.use {
                it.write(json)
                it.flush()
            }
        } catch (e: Exception) {
        }
    }
}
