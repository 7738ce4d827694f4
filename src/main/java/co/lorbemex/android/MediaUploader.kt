/*
 * Uploads all pending and previously failed media of one type and reports progress through
 * UploadCallback. The files are first marked Uploading. Videos get one presigned post each, with
 * their own callbacks. Photos and screenshots each get a presigned post too, and every post
 * completion records its returned path in a shared map and runs one shared PhotoUploadTask. The
 * last completion sends a single request listing all recorded paths. Files the server echoes back
 * by path are marked uploaded, and every other file is marked failed.
 */
package co.lorbemex.android

import co.lorbemex.android.common.TaskCallback
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class MediaUploader(
        private val api: UjetApiClient,
        @JvmField val repository: UploadRepository
) {

    @JvmField
    var callback: UploadCallback? = null

    fun uploadMedia(session: Communication, mediaType: MediaFile.FileType, position: Int) {
        Logger.verbose("Start uploading %s", mediaType.name.lowercase(Locale.getDefault()))

        // Failed items are retried along with pending ones; if neither exists, nothing is uploaded
        // and no callback fires.
        val uploads: MutableList<MediaFile> = mutableListOf()
        uploads.addAll(repository.getItemsByStatusAndType(MediaFile.UploadStatus.Pending, mediaType))
        uploads.addAll(repository.getItemsByStatusAndType(MediaFile.UploadStatus.Failed, mediaType))
        if (uploads.isEmpty()) {
            return
        }

        repository.updateStatus(uploads, MediaFile.UploadStatus.Uploading)

        if (mediaType == MediaFile.FileType.Video) {
            for (file in uploads) {
                api.uploadMedia(session.sessionKey, session.id, "videos",
                        VideoPresignedPostCallback(api, file, session.sessionKey, session.id, position, VideoUploadCallback(this, file)))
            }
        } else {
            // Any type other than Photo becomes "screenshot". This name is sent as the photo type
            // and used in status reports.
            val mediaName = if (mediaType == MediaFile.FileType.Photo) "photo" else "screenshot"
            uploadPhotos(session, mediaName, uploads, position)
        }

        callback?.onUploadStarted(uploads.toTypedArray())
    }

    fun uploadPhotos(session: Communication, type: String, uploads: MutableList<MediaFile>, position: Int) {
        // One count per file, decremented on each completion, success or failure. With 3 files the
        // count goes 3 to 2 to 1 to 0, and only the third completion builds the request.
        val counter = AtomicInteger(uploads.size)
        // Maps each server-side path to its local file, so the final response can be matched back
        // to files.
        val pathMap = HashMap<String, MediaFile>()

        val onComplete = PhotoUploadTask(this, counter, pathMap, uploads, type, session, position)

        for (file in uploads) {
            api.uploadMedia(
                    session.sessionKey, 
                    session.id, 
                    "photos", 
                    PresignedPostCallback(api, file, PhotoPathCallback(pathMap, file, onComplete))
            )
        }
    }

    private class PhotoPathCallback(
            private val photoPaths: HashMap<String, MediaFile>,
            private val photo: MediaFile,
            private val onComplete: Runnable
    ) : TaskCallback<String?> {
        /**
         * A null path leaves the file out of the map, but it still counts as completed.
         */
        override fun onTaskSuccess(path: String?) {
            if (path != null) photoPaths[path] = photo
            onComplete.run()
        }

        override fun onTaskFailure() {
            onComplete.run()
        }
    }

    private class PhotoUploadTask(
            private val uploader: MediaUploader,
            private val counter: AtomicInteger,
            private val photoPaths: HashMap<String, MediaFile>,
            private val files: MutableList<MediaFile>,
            private val photoType: String,
            private val communication: Communication,
            private val mediaId: Int
    ) : Runnable {
        override fun run() {
            val pos = counter.decrementAndGet()
            if (pos > 0) {
                return
            }

            // Every presigned post failed or returned no path, so all files are marked failed.
            if (photoPaths.isEmpty()) {
                markFailed(uploader, files, photoType)
                return
            }

            val api = uploader.api
            val commType = communication.sessionKey
            val commId = communication.id
            val paths = photoPaths.keys
            val uploadCallback = PhotoUploadCallback(this)

            // Build the request body listing every uploaded path
            val request = PhotoUploadRequest()
            // position is sent as the media id only when positive; for example, 0 leaves it out.
            if (mediaId > 0) {
                PhotoUploadRequest.setMediaId(request, mediaId)
            }
            // An empty list is installed first so the loop below has a list to add each path to.
            PhotoUploadRequest.setPhotos(request, ArrayList())
            for (path in paths) {
                val photo = PhotoUploadRequest.Photo()
                photo.setPath(path)
                photo.setType(photoType)
                PhotoUploadRequest.getPhotos(request)?.add(photo)
            }
            PhotoUploadRequest.prepare(request)
            PhotoUploadRequest.setPhotoType(request, photoType)

            // The URL is built from the session key, the session id and "photos", for example
            // "{sessionKey}/{id}/photos".
            val builder = HttpRequest.RequestBuilder(api.baseUrl, "{commType}/{commId}/{mediaType}", HttpMethod.Post)
                    .addPathParam("commType", commType)
                    .addPathParam("commId", commId)
                    .addPathParam("mediaType", "photos")
            // The serializer must be a JsonMapper, or this cast throws.
            val serializer = api.serializer as JsonMapper
            val apiRequest = builder.setJsonContentType(serializer.toJson(request, TypeToken(PhotoUploadRequest::class.java))).build()
            api.apiRunner.enqueue(apiRequest, Array<ChannelItem>::class.java, TaskResponseHandler(uploadCallback))
        }

        private class PhotoUploadCallback(private val task: PhotoUploadTask) : TaskCallback<Array<ChannelItem>> {
            override fun onTaskSuccess(chatItems: Array<ChannelItem>) {
                val uploadedFiles = ArrayList<MediaFile>()
                for (item in chatItems) {
                    // Response items are matched to files by path; items whose path is not in the
                    // map are ignored.
                    val file = task.photoPaths[item.path]
                    if (file != null) {
                        task.uploader.repository.markUploaded(file, item.id)
                        uploadedFiles.add(file)
                        // files is the same list given to uploadPhotos, so removals here also
                        // shrink the caller's list. After the loop it holds only unmatched files.
                        task.files.remove(file)
                    }
                }

                if (uploadedFiles.isNotEmpty()) {
                    task.uploader.repository.reportStatus(task.photoType, "finished", uploadedFiles.size)
                }
                // A single "failed" report is sent with count 0, however many files were
                // unmatched.
                if (task.files.isNotEmpty()) {
                    task.uploader.repository.reportStatus(task.photoType, "failed", 0)
                }

                for (file in task.files) {
                    task.uploader.repository.markFailed(file)
                }

                task.uploader.callback?.onUploadFinished(uploadedFiles.toTypedArray(), task.files.toTypedArray())
            }

            override fun onTaskFailure() {
                markFailed(task.uploader, task.files, task.photoType)
            }
        }

        companion object {
            /**
             * This is shared by the no-paths case and a failed final request. It marks every file
             * failed, reports "failed" with count 0, and finishes with an empty uploaded list.
             */
            fun markFailed(uploader: MediaUploader, files: MutableList<MediaFile>, photoType: String) {
                for (file in files) {
                    uploader.repository.markFailed(file)
                }
                uploader.repository.reportStatus(photoType, "failed", 0)
                uploader.callback?.onUploadFinished(emptyArray(), files.toTypedArray())
            }
        }
    }

    interface UploadCallback {
        fun onUploadStarted(files: Array<MediaFile>)
        fun onUploadFinished(uploaded: Array<MediaFile>, failed: Array<MediaFile>)
    }

}
