/*
 * Maps the wire strings of smart-action requests to constants: fromString matches the bare value,
 * fromType strips the "request_" prefix first, and fromCode behaves exactly like fromType.
 */
package co.lorbemex.android;

import androidx.annotation.Nullable;

/**
 * What an agent asks the user for. Pushes name it "request_" + value.
 */
public enum SmartActionType {
    VERIFY("verify"),
    PHOTO("photo"),
    PHOTO_PREVIEW("photo_preview"),
    VIDEO("video"),
    VIDEO_PREVIEW("video_preview"),
    SCREENSHOT("screenshot"),
    SCREENSHOT_PREVIEW("screenshot_preview"),
    TEXT("text"),
    COBROWSE("cobrowse");

    private final String value;

    SmartActionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Nullable
    public static SmartActionType fromString(@Nullable String value) {
        for (SmartActionType type : values()) {
            // Each constant's value is non-null, so a null argument matches nothing and the method
            // returns null.
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Maps a push type such as "request_photo".
     */
    @Nullable
    public static SmartActionType fromType(@Nullable String type) {
        if (type == null || !type.startsWith("request_")) {
            return null;
        }
        // For example "request_video_preview" becomes "video_preview", giving VIDEO_PREVIEW, while
        // "request_unknown" gives null.
        return fromString(type.substring("request_".length()));
    }

    @Nullable
    public static SmartActionType fromCode(@Nullable String code) {
        // Delegates unchanged, so a code needs the "request_" prefix too.
        return fromType(code);
    }
}
