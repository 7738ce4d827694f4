/*
 * Holds one attachment mapped to JSON keys: either a local file picked for upload or a file the
 * server holds. The companion factories choose the starting status. create with a local id starts
 * at Selected, while createRemote, the MIME-string create and createUploaded start at Uploaded.
 * The file getter turns filename into a File only when that path names an existing regular file.
 */
package co.lorbemex.android

import java.io.File

class MediaFile {
  @JsonKey("type")
  var type: FileType? = null
    private set

  /**
   * mediaId and status are the only properties that can be set from outside the class.
   */
  @JsonKey("media_id")
  var mediaId: Int? = null

  @JsonKey("local_id")
  var localId: Int? = null
    private set

  @JsonKey("status")
  var status: UploadStatus? = null

  @JsonKey("filename")
  var filename: String? = null
    private set

  @JsonKey("thumbnail_filename")
  var thumbnailFilename: String? = null
    private set

  /**
   * No factory here sets this field, so only JSON mapping fills it.
   */
  @JsonKey("thumbnail_url")
  private var thumbnailUrl: String? = null

  @JsonKey("url")
  var url: String? = null
    private set

  enum class FileType {
    Photo,
    Video,
    Screenshot,
    Audio,
    Doc,
    Excel,
    PDF,
    PPT,
    Generic
  }

  enum class UploadStatus {
    Selected,
    Pending,
    Uploading,
    Uploaded,
    Failed
  }

  /**
   * Null results cover three cases: no filename, a path that does not exist, and a path that is a
   * directory.
   */
  val file: File?
    get() {
      val filename = this.filename
      if (filename == null) {
        return null
      }

      val file = File(filename)
      return if (file.isFile) {
        file
      } else {
        null
      }
    }

  companion object {

    @JvmStatic
    fun create(localId: Int, type: FileType, filename: String, thumbnailFilename: String?): MediaFile {
      val status = UploadStatus.Selected

      return MediaFile().apply {
        this.localId = localId
        this.type = type
        this.status = status
        this.filename = filename
        this.thumbnailFilename = thumbnailFilename
      }
    }

    /**
     * A file the server holds, addressed by its url.
     */
    @JvmName("createRemote")
    fun create(mediaId: Int, mimeType: FileType?, description: String?, uri: String?): MediaFile {
      return MediaFile().apply {
        this.mediaId = mediaId
        this.type = mimeType
        this.status = UploadStatus.Uploaded
        this.filename = description
        this.url = uri
      }
    }

    /**
     * A document whose MIME type or extension picks its file type.
     */
    fun create(mediaId: Int, mimeType: String?, description: String?, uri: String?): MediaFile {
      // A null type becomes an empty string, which matches no rule and yields Generic.
      val mime = mimeType.orEmpty().lowercase()
      // Rules are tried in order and the first match wins, so "text/csv" hits the csv rule before
      // "text" and becomes Excel, while "text/plain" becomes Doc.
      val type = when {
        mime.startsWith("audio") -> FileType.Audio
        mime.startsWith("video") -> FileType.Video
        mime.startsWith("image") -> FileType.Photo
        "pdf" in mime -> FileType.PDF
        "sheet" in mime || "excel" in mime || "xls" in mime || "csv" in mime -> FileType.Excel
        "presentation" in mime || "powerpoint" in mime || "ppt" in mime -> FileType.PPT
        "word" in mime || "doc" in mime || "text" in mime -> FileType.Doc
        else -> FileType.Generic
      }
      // type is a FileType, so this call resolves to createRemote.
      return create(mediaId, type, description, uri)
    }

    /**
     * Unlike createRemote, this keeps a localId and leaves mediaId null.
     */
    fun createUploaded(localId: Int, type: FileType, filename: String?, thumbnailUrl: String?): MediaFile {
      val status = UploadStatus.Uploaded
      return MediaFile().apply {
        this.localId = localId
        this.type = type
        this.status = status
        this.filename = filename
        this.url = thumbnailUrl
      }
    }
  }
}
