/*
 * Keeps the list of photos and videos picked for upload, each a MediaFile with a local id and an
 * upload status, mirrored as JSON in a per-company SharedPreferences entry. Nearly every query
 * calls load() first, and every change calls save() after. Photos pass through an image request
 * that crops and resizes them, then ImageConvertCallback. Thumbnails are made in addPhotoThumbnail
 * and finished by a PhotoConvertedTask on the background executor. Conversion failures go out as
 * local broadcasts. Local ids come from a counter persisted in the same preferences.
 */
package co.lorbemex.android

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import co.lorbemex.android.common.TaskCallback
import co.lorbemex.android.data.LocalRepository
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.function.Predicate

class UploadRepository(context: Context) {

    val gson = JsonMapper()

    /**
     * Holding the application context rather than the caller's avoids keeping an Activity alive.
     * When it is null, image requests use EmptyImageRequest instead.
     */
    @JvmField
    val context: Context? = context.applicationContext

    /**
     * In-memory copy of the stored list. load and save lock on it.
     */
    val items: ArrayList<MediaFile> = ArrayList()
    val repository: LocalRepository
    val sessionManager: UjetApiClient
    val preferences: SharedPreferences

    init {
        val configuration = ServiceLocator.getConfiguration()
        val clientId = configuration.getCompanyKey()

        repository = ServiceLocator.getLocalRepository(context)
        sessionManager = ServiceLocator.getApiManager(context)
        // The file name includes the company key, so different keys never share stored items or
        // ids.
        preferences = context.getSharedPreferences(String.format("co.lorbemex.android.preferences.%s", clientId), Context.MODE_PRIVATE)
    }

    /**
     * Checks three intent shapes in order: multi-select clipData, a single data uri, then a camera
     * Bitmap extra. It returns how many ids were handed out, not how many conversions succeeded,
     * since conversion finishes later. Example: with maxPhotoCount 5 and 3 Selected or Pending
     * photos, a clip of 4 uses min(4, 2) = 2. If remainingSpace is zero or negative, no clip items
     * are added.
     */
    fun addFromIntent(data: Intent?, maxPhotoCount: Int): Int {
        if (data == null) return 0

        val ids = ArrayList<Int>()

        if (data.clipData != null) {
            val limitedStatuses = listOf(
                MediaFile.UploadStatus.Selected,
                MediaFile.UploadStatus.Pending
            )

            val limitedPhotos = getPhotosFrom(limitedStatuses)
            val remainingSpace = maxPhotoCount - limitedPhotos.size
            val dataItemsToUse = Math.min(data.clipData!!.itemCount, remainingSpace)

            for (i in 0 until dataItemsToUse) {
                val id = generateId()
                addPhotoFromUri(data.clipData!!.getItemAt(i).uri, id, maxPhotoCount)
                ids.add(id)
            }
        } else if (data.data != null) {
            val id = generateId()
            addPhotoFromUri(data.data, id, maxPhotoCount)
            ids.add(id)
        } else if (data.extras?.get("data") is Bitmap) {
            val bitmap = data.extras?.get("data") as Bitmap
            val id = generateId()
            // The camera bitmap is written to the cache dir under the "photo_<id>_" prefix. Even
            // if the write fails and a failure is broadcast, the id is still counted.
            val filename = FileUtils.saveBitmapToTempFile(context!!.cacheDir, photoFileName(id), bitmap)
            if (filename != null) {
                addPhotoThumbnail(filename, id, MediaFile.FileType.Photo, maxPhotoCount, false)
            } else {
                LocalBroadcastManager.getInstance(context!!).sendBroadcast(Broadcasts.createConvertFailedIntent(MediaFile.FileType.Photo, id))
            }
            ids.add(id)
        }

        return ids.size
    }

    /**
     * A fixed byte quota minus the sizes of Selected and Pending files. It can go negative.
     * Example: files of 5,000,000 and 3,000,000 bytes leave 18000000 - 8000000 = 10,000,000.
     */
    fun getRemainingQuota(): Long {
        val quota = 18000000L

        val statuses = listOf(
            MediaFile.UploadStatus.Selected,
            MediaFile.UploadStatus.Pending
        )

        val totalSize = getFilesSize(statuses)
        return quota - totalSize
    }

    /**
     * Items are gathered once per listed status, so listing the same status twice counts its files
     * twice.
     */
    fun getFilesSize(statuses: List<MediaFile.UploadStatus>): Long {

        var files = ArrayList<MediaFile>()

        for (status in statuses) {
            files.addAll(getItemsByStatus(status))
        }

        var totalSize: Long = 0

        for (item in files) {
            val file = if (item.filename != null) {
                File(item.filename)
            } else {
                null
            }

            // A missing file counts as -1 byte
            val length = if (file != null && file.isFile) {
                Logger.debug("delete [%s]", file.absolutePath)
                file.length()
            } else {
                -1L
            }

            totalSize += length
        }

        return totalSize
    }

    /**
     * True at 4 or more Selected or Pending photos; the caller's maxPhotoCount is not used here.
     */
    fun isLimitReached(): Boolean {
        val limitedStatuses = listOf(
            MediaFile.UploadStatus.Selected,
            MediaFile.UploadStatus.Pending
        )

        val limitedPhotos = getPhotosFrom(limitedStatuses)
        return 4 <= limitedPhotos.size
    }

    /**
     * Takes a fresh id, then loads the file center-cropped to 960x960. ImageConvertCallback
     * receives the id and the photo limit.
     */
    fun addPhoto(path: String, maxPhotoCount: Int) {
        val localId = generateId()
        (if (context != null) ImageRequestBuilder(context) else EmptyImageRequest()).loadFromPath(path).centerCrop()
            .resize(960, 960)
            .listener(ImageConvertCallback(this, localId, maxPhotoCount))
    }

    /**
     * The file must exist and be a regular file, or onTaskFailure is called. The thumbnail is
     * optional: without one, the entry is stored with a null thumbnail name.
     */
    fun addVideo(path: String, isFromCamera: Boolean, callback: TaskCallback<Int>) {
        try {
            val file = File(path)
            if (!file.isFile) {
                callback.onTaskFailure()
                return
            }

            // The File/Size overload exists only from API 29, and throws where the older
            // path/MINI_KIND call gives null.
            var thumbnail: Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    ThumbnailUtils.createVideoThumbnail(file, Size(960, 960), null)
                } catch (e: IOException) {
                    null
                }
            } else {
                @Suppress("DEPRECATION")
                ThumbnailUtils.createVideoThumbnail(file.absolutePath, MediaStore.Video.Thumbnails.MINI_KIND)
            }
            val localId = generateId()
            // The bitmap is recycled once written, so it must not be used after this block.
            val thumbnailFileName = if (thumbnail != null) {
                val photoPrefix = "video_tn" + "_" + localId + "_"
                val thumbnailFileName = FileUtils.saveBitmapToTempFile(context!!.cacheDir, photoPrefix, thumbnail)
                thumbnail.recycle()
                thumbnailFileName
            } else {
                Logger.warning("Couldn't make video thumbnail")
                null
            }
            val attachment = MediaFile.create(localId, MediaFile.FileType.Video, path, thumbnailFileName)

            // While a PSA is ongoing, the video is also appended to the AttachVideosCache list,
            // which is marked completed and saved before this repository's own list is updated.
            if (repository.isOngoingPsa) {
                val attachment2 = Attachment()
                attachment2.setFromCamera(isFromCamera)
                attachment2.setFile(attachment.filename)
                attachment2.setThumbnail(attachment.thumbnailFilename)

                val smartAction = SmartActionsFactory.getFactory(AttachVideosCache::class.java)
                val attachments = smartAction.videos
                attachments.add(attachment2)
                smartAction.videos = attachments

                smartAction.setCompleted(true)

                smartAction.save()
            }

            // load() before adding, because load only reads storage into an empty list. Adding
            // first would make save() overwrite stored entries with this item alone.
            load()
            items.add(attachment)
            save()
            callback.onTaskSuccess(localId)
        } catch (e: IOException) {
            e.printStackTrace()
            callback.onTaskFailure()
        }
    }

    /**
     * The caller supplies the id, so addFromIntent can count it before conversion ends.
     */
    fun addPhotoFromUri(uri: Uri?, localId: Int, maxPhotoCount: Int) {
        (if (context != null) ImageRequestBuilder(context) else EmptyImageRequest()).loadFromUri(uri).centerCrop()
            .resize(960, 960)
            .listener(ImageConvertCallback(this, localId, maxPhotoCount))
    }

    /**
     * Makes a 480x480 thumbnail of the file at path and saves it under "photo_tn_<id>_". The entry
     * is then finished by a PhotoConvertedTask on the background executor. If loading fails, the
     * source file at path is deleted and a failure is broadcast for the given type.
     */
    fun addPhotoThumbnail(path: String, localId: Int, type: MediaFile.FileType, maxPhotoCount: Int, isFromCamera: Boolean) {
        (if (context != null) ImageRequestBuilder(context) else EmptyImageRequest()).loadFromPath(path).centerCrop()
            .resize(480, 480)
            .listener(object : BitmapCallback {
                override fun onSuccess(resource: Bitmap) {
                    val photoPrefix = "photo_tn" + "_" + localId + "_"
                    val thumbnailFileName = FileUtils.saveBitmapToTempFile(context!!.cacheDir, photoPrefix, resource)
                    Logger.debug("converted thumbnail %s", thumbnailFileName)

                    if (thumbnailFileName != null) {
                        val attachment = MediaFile.create(localId, type, path, thumbnailFileName)
                        val task = PhotoConvertedTask(this@UploadRepository, type, maxPhotoCount, attachment, localId, isFromCamera)
                        BackgroundExecutor.execute(task)
                    } else {
                        val intent = Broadcasts.createConvertFailedIntent(MediaFile.FileType.Photo, localId)
                        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
                    }
                }

                override fun onError() {
                    FileUtils.deleteFile(path)
                    val intent = Broadcasts.createConvertFailedIntent(type, localId)
                    LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
                }
            })
    }

    /**
     * Deletes the item's file and thumbnail only when they lie inside the cache dir, so files
     * picked from elsewhere stay. The item is then passed to the photo or video smart-action state
     * by its type.
     */
    fun removeItemFiles(item: MediaFile) {
        val cacheDir = context!!.cacheDir
        if (FileUtils.isFileInDirectory(item.filename, cacheDir)) {
            FileUtils.deleteFile(item.filename)
        }
        if (FileUtils.isFileInDirectory(item.thumbnailFilename, cacheDir)) {
            FileUtils.deleteFile(item.thumbnailFilename)
        }

        if (item.type == MediaFile.FileType.Photo) {
            val smartAction = SmartActionsFactory.getFactory(AttachPhotosState::class.java)
            smartAction.addMedia(listOf(item))
            smartAction.save()
        } else if (item.type == MediaFile.FileType.Video) {
            val smartAction = SmartActionsFactory.getFactory(AttachVideosCache::class.java)
            smartAction.addSelectedMedia(listOf(item))

            smartAction.save()
        }
    }

    /**
     * The stored counter starts at 0, so the first id is 1. It is reread on each retry, so a
     * failed commit never reuses a stale value.
     */
    fun generateId(): Int {
        var id: Int

        // Retries until the incremented id has been committed
        do {
            id = preferences.getInt("co.lorbemex.android.upload.repository.next.id", 0) + 1
        } while (!preferences.edit().putInt("co.lorbemex.android.upload.repository.next.id", id).commit())

        return id
    }

    fun countByType(fileType: MediaFile.FileType): Int {
        load()
        return CollectionUtils.filter(items, Predicate<MediaFile> { item -> (item.type == fileType) }).size
    }

    /**
     * JvmName keeps the Java getter name getPhotoFileName.
     */
    @JvmName("getPhotoFileName")
    fun photoFileName(localId: Int): String {
        return "photo" + "_" + localId + "_"
    }

    /**
     * Returns the first item with a matching mediaId. Items without a mediaId are skipped, so a
     * null argument never matches.
     */
    fun getItemByMediaId(mediaId: Int?): MediaFile? {
        load()

        synchronized(items) {
            for (item in items) {
                if (item.mediaId != null && item.mediaId == mediaId) {
                    return item
                }
            }
        }

        return null
    }

    fun getItemsByStatus(uploadStatus: MediaFile.UploadStatus): List<MediaFile> {
        load()
        return CollectionUtils.filter(items, Predicate<MediaFile> { item -> (item.status == uploadStatus) })
    }

    fun getItemsByStatusAndType(uploadStatus: MediaFile.UploadStatus, type: MediaFile.FileType): List<MediaFile> {
        load()
        return CollectionUtils.filter(items, Predicate<MediaFile> { item ->
            (item.status == uploadStatus && item.type == type)
        })
    }

    fun getItemsByStatuses(uploadStatuses: List<MediaFile.UploadStatus>): List<MediaFile> {
        load()
        return CollectionUtils.filter(items, Predicate<MediaFile> { item ->
            (uploadStatuses.contains(item.status))
        })
    }

    /**
     * Sets status on the passed objects. The save persists the change only where they are the same
     * objects held in items.
     */
    fun updateStatus(attachmentList: List<MediaFile>, status: MediaFile.UploadStatus) {
        load()
        for (attachment in attachmentList) {
            attachment?.status = status
        }
        save()
    }

    /**
     * In a session request, a "finished" status is not sent. Outside one, the pre-session status
     * is sent with the mediaId.
     */
    fun reportStatus(action: String, status: String, mediaId: Int) {
        if (repository.isOngoingSmartActionAgentRequest) {
            if (!status.equals("finished")) {
                SmartActionApi.sendInSessionStatus(sessionManager, repository, action, status)
            }
        } else {
            SmartActionApi.sendPreSessionStatus(sessionManager, repository, action, status, mediaId)
        }
    }

    fun getPhotosFrom(uploadStatuses: List<MediaFile.UploadStatus>): List<MediaFile> {
        load()
        return CollectionUtils.filter(items, Predicate<MediaFile> { item ->
            (uploadStatuses.contains(item.status) && item.type == MediaFile.FileType.Photo)
        })
    }

    /**
     * Every item sharing the attachment's localId gets the mediaId and Uploaded. If none match,
     * the list is saved unchanged.
     */
    fun markUploaded(attachment: MediaFile, mediaId: Int) {
        load()
        for (item in items) {
            if (attachment.localId == item.localId) {
                item.mediaId = mediaId
                item.status = MediaFile.UploadStatus.Uploaded
            }
        }
        save()
    }

    /**
     * Every item sharing the attachment's localId is marked Failed.
     */
    fun markFailed(attachment: MediaFile) {
        load()
        for (item in items) {
            if (attachment.localId == item.localId) {
                item.status = MediaFile.UploadStatus.Failed
            }
        }
        save()
    }

    fun countSelectedOfType(fileType: MediaFile.FileType): Int {
        return getItemsByStatusAndType(MediaFile.UploadStatus.Selected, fileType).size
    }

    /**
     * Removes the first item with this localId and deletes its cached files. save() also runs when
     * nothing matched.
     */
    fun removeById(localId: Int?): MediaFile? {
        load()
        for (i in items.indices) {
            if (items[i].localId == localId) {
                removeItemFiles(items[i])
                val item = items.removeAt(i)
                save()
                return item
            }
        }

        save()
        return null
    }

    fun removeByStatus(status: MediaFile.UploadStatus) {
        load()
        // Removing through the iterator avoids a ConcurrentModificationException during the loop.
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.status == status) {
                removeItemFiles(item)
                iterator.remove()
            }
        }
        save()
    }

    fun removeByStatusAndType(status: MediaFile.UploadStatus, type: MediaFile.FileType) {
        load()
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.type == type && item.status == status) {
                removeItemFiles(item)
                iterator.remove()
            }
        }
        save()
    }

    /**
     * Moves Selected items of one type to Pending; items of other types or statuses are untouched.
     */
    fun markSelectedAsPending(type: MediaFile.FileType) {
        load()
        for (item in items) {
            if (item.type == type && item.status == MediaFile.UploadStatus.Selected) {
                item.status = MediaFile.UploadStatus.Pending
            }
        }
        save()
    }

    /**
     * Removing the counter restarts ids at 1, and the session id key is dropped as well.
     */
    fun clear() {
        load()
        for (item in items) {
            removeItemFiles(item)
        }
        items.clear()
        save()

        preferences.edit().remove("co.lorbemex.android.upload.repository.next.id").apply()
        preferences.edit().remove("co.lorbemex.android.upload.repository.session.id").apply()
    }

    /**
     * Storage is read only when the list is empty. Once filled, the in-memory list is used without
     * rereading, and a missing or null JSON entry leaves it empty.
     */
    fun load() {
        synchronized(items) {
            if (items.isEmpty()) {
                val json = preferences.getString("co.lorbemex.android.upload.repository", null)
                val savedItems = gson.fromJson(json, Array<MediaFile>::class.java)
                if (savedItems != null) {
                    items.addAll(savedItems.toList())
                }
            }
        }
    }

    /**
     * An empty list removes the stored key rather than writing "[]". Otherwise commit writes
     * synchronously, and apply is used if commit returns false.
     */
    fun save() {
        synchronized(items) {
            if (items.isEmpty()) {
                preferences.edit().remove("co.lorbemex.android.upload.repository").apply()
                return
            }
            val json = gson.toJson(items.toTypedArray(), Array<MediaFile>::class.java)
            Logger.verbose("%s", json)
            if (!preferences.edit().putString("co.lorbemex.android.upload.repository", json).commit()) {
                preferences.edit().putString("co.lorbemex.android.upload.repository", json).apply()
            }
        }
    }

    companion object {
        /**
         * A weak reference, so the holder must handle null or a cleared repository.
         */
        var instance: WeakReference<UploadRepository>? = null
    }

}
