package co.lorbemex.android

/**
 * Body of POST {commType}/{commId}/photos: the uploaded paths of a batch of photos or screenshots.
 */
class PhotoUploadRequest {
    @JsonKey("media_id")
    private var mediaId: Int? = null

    @JsonKey("photo_type")
    private var photoType: String? = null

    @JsonKey("photos")
    private var photos: MutableList<Photo>? = null

    class Photo {
        @JsonKey("path")
        @JvmField
        var path: String? = null

        @JsonKey("type")
        private var type: String? = null

        fun setPath(path: String) {
            this.path = path
        }

        fun setType(type: String) {
            this.type = type
        }
    }

    companion object {
        fun setMediaId(request: PhotoUploadRequest, mediaId: Int) {
            request.mediaId = mediaId
        }

        fun setPhotos(request: PhotoUploadRequest, photos: MutableList<Photo>) {
            request.photos = photos
        }

        fun getPhotos(request: PhotoUploadRequest): MutableList<Photo>? = request.photos

        fun setPhotoType(request: PhotoUploadRequest, photoType: String) {
            request.photoType = photoType
        }

        /**
         * Drops the entries that got no path.
         */
        fun prepare(request: PhotoUploadRequest) {
            request.photos?.removeAll { it.path.isNullOrEmpty() }
        }
    }
}
