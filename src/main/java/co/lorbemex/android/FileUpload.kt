/*
 * Builds upload metadata from an optional MediaFile. A video gets an mp4 name from its localId,
 * for example localId 7 gives "videos_7.mp4". A missing file leaves everything null except the
 * given attachment name. Any other type is treated as a jpeg. When a file is present, the
 * attachment name defaults to "file".
 */
package co.lorbemex.android

import java.io.File
import java.util.Locale

class FileUpload(yf: MediaFile? = null,
                 attachmentName: String? = null,
                 val description: String? = null,
                 val title: String? = null) {
    val file: File?
    val mimeType: String?
    val fileName: String?
    val attachmentName: String?
    val hasFile: Boolean

    init {
        file = yf?.file
        when {
            MediaFile.FileType.Video == yf?.type -> {
                mimeType = "video/mp4"
                fileName = String.format(Locale.US, "videos_%d.mp4", yf.localId)
                this.attachmentName = attachmentName ?: "file"
            }
            yf == null -> {
                mimeType = null
                fileName = null
                this.attachmentName = attachmentName
            }
            else -> {
                mimeType = "image/jpeg"
                fileName = String.format(Locale.US, "photos_%d.jpg", yf.localId)
                this.attachmentName = attachmentName ?: "file"
            }
        }
        hasFile = file != null
    }
}
