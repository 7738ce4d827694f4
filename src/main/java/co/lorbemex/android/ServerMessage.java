/*
 * JSON model for one server chat message. It holds a union of fields, including text, buttons,
 * media attachments, deflection, agent transfer, escalation and timeout, and the type and event
 * strings tell which fields apply. Getters return the fields unchanged, except getMemberIdentity,
 * which maps null to "".
 */
package co.lorbemex.android;

import java.util.List;

public final class ServerMessage {
    @JsonKey("type")
    private String type;

    /**
     * Final and set to "" by the constructor, so it is non-null unless deserialization writes it
     * directly.
     */
    @JsonKey("content")
    private final String content;

    @JsonKey("title")
    private String title;

    @JsonKey("buttons")
    private List<String> buttons;

    @JsonKey("memberIdentity")
    private String memberIdentity;

    /**
     * Primitive fields such as mediaId and localId read 0 when unset, which is indistinguishable
     * from a real 0.
     */
    @JsonKey("media_id")
    private int mediaId;

    @JsonKey("image")
    private ImageContent image;

    @JsonKey("video")
    private VideoAttachment video;

    @JsonKey("document")
    private DocumentMessage document;

    @JsonKey("deflection")
    private Deflection deflection;

    @JsonKey("to_agent")
    private Participant2 toAgent;

    @JsonKey("local_id")
    private int localId;

    @JsonKey("status")
    private String status;

    @JsonKey("to_virtual_agent")
    private Participant2 toVirtualAgent;

    @JsonKey("event")
    private String event;

    @JsonKey("agent")
    private Participant2 agent;

    @JsonKey("memberName")
    private String memberName;

    @JsonKey("escalation_reason")
    private String escalationReason;

    /**
     * Boxed, so an absent escalation id stays null instead of becoming 0.
     */
    @JsonKey("escalation_id")
    private Integer escalationId;

    /**
     * False unless set.
     */
    @JsonKey("timeout")
    private boolean timeout;

    public ServerMessage() {
        content = "";
    }

    public final Participant2 getAgent() {
        return agent;
    }

    public final List<String> getButtons() {
        return buttons;
    }

    public final String getContent() {
        return content;
    }

    public final Deflection getDeflection() {
        return deflection;
    }

    public final DocumentMessage getDocument() {
        return document;
    }

    public final Integer getEscalationId() {
        return escalationId;
    }

    public final String getEscalationReason() {
        return escalationReason;
    }

    public final String getEvent() {
        return event;
    }

    public final ImageContent getImage() {
        return image;
    }

    public final int getLocalId() {
        return localId;
    }

    public final int getMediaId() {
        return mediaId;
    }

    /**
     * Null is returned as "", so callers can compare the identity without a null check.
     */
    public final String getMemberIdentity() {
        return memberIdentity == null ? "" : memberIdentity;
    }

    public final String getMemberName() {
        return memberName;
    }

    public final String getStatus() {
        return status;
    }

    public final boolean isTimeout() {
        return timeout;
    }

    public final String getTitle() {
        return title;
    }

    public final Participant2 getToAgent() {
        return toAgent;
    }

    public final Participant2 getToVirtualAgent() {
        return toVirtualAgent;
    }

    public final String getType() {
        return type;
    }

    public final VideoAttachment getVideo() {
        return video;
    }

}
