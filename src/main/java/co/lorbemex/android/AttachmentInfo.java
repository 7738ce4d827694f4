/*
 * Plain holder for an attachment's count, id, status, type and fail reason, each read from its
 * JSON key.
 */
package co.lorbemex.android;

public final class AttachmentInfo {
    @JsonKey("attachment_count")
    public String attachmentCount;

    @JsonKey("id")
    public int id;

    @JsonKey("status")
    public String status;

    @JsonKey("type")
    public String type;

    @JsonKey("fail_reason")
    public String failReason;

}
