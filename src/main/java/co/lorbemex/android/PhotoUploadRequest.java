package co.lorbemex.android;

import java.util.List;

/**
 * Body of "{commType}/{commId}/photos": the paths of the uploaded photos or screenshots, their
 * count and type, and the smart action they answer.
 */
public final class PhotoUploadRequest {
    @JsonKey("media_id") private Integer mediaId;
    @JsonKey("photos") private List<Photo> photos;
    @JsonKey("count") private Integer count;
    @JsonKey("photo_type") private String photoType;

    public static void setMediaId(PhotoUploadRequest request, int mediaId) {
        request.mediaId = mediaId;
    }

    public static void setPhotos(PhotoUploadRequest request, List<Photo> photos) {
        request.photos = photos;
    }

    public static List<Photo> getPhotos(PhotoUploadRequest request) {
        return request.photos;
    }

    /**
     * Counts the photos listed, so the server can tell a partial list.
     */
    public static void prepare(PhotoUploadRequest request) {
        request.count = request.photos == null ? 0 : request.photos.size();
    }

    public static void setPhotoType(PhotoUploadRequest request, String photoType) {
        request.photoType = photoType;
    }

    public static final class Photo {
        @JsonKey("path") private String path;
        @JsonKey("type") private String type;

        public void setPath(String path) {
            this.path = path;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
