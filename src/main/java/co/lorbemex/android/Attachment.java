/*
 * Holds one attachment's file, size, thumbnail and camera flag under JSON keys; size has no
 * accessor and thumbnail only a setter.
 */
package co.lorbemex.android;

public final class Attachment {
  @JsonKey("file") private String file;
  @JsonKey("size") private Integer size;
  @JsonKey("thumbnail") private String thumbnail;
  @JsonKey("fromCamera") private Boolean fromCamera;

  public final String getFile() {
    return this.file;
  }

  public final void setFromCamera(Boolean fromCamera) {
    this.fromCamera = fromCamera;
  }

  public final void setFile(String file) {
    this.file = file;
  }

  public final Boolean getFromCamera() {
    return this.fromCamera;
  }

  public final void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }
}
