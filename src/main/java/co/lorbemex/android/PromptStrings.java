/*
 * JSON model for server text and audio prompts: after-hours, call-state and pre-session smart
 * action prompts, each stored as a Prompt keyed by a dotted JSON key.
 */
package co.lorbemex.android;

import androidx.annotation.Nullable;

/**
 * Model class representing server response about text and audio prompts
 */
public final class PromptStrings {

    /**
     * The after-hours and pre-session prompts are marked nullable, so callers must check them.
     */
    @Nullable
    @JsonKey("after_hours.header")
    private Prompt afterHoursHeader;

    @Nullable
    @JsonKey("after_hours.message")
    private Prompt afterHoursMessage;

    /**
     * The four call-state prompts carry no nullable mark.
     */
    @JsonKey("call.connecting")
    private Prompt connecting;

    @JsonKey("call.holding")
    private Prompt holding;

    @JsonKey("call.record_a_call")
    private Prompt recording;

    @JsonKey("call.waiting")
    private Prompt waiting;

    /**
     * The psa fields hold the pre-session smart action header title and description.
     */
    @Nullable
    @JsonKey("pre_session_smart_action.header.title")
    private Prompt psaTitle;

    @Nullable
    @JsonKey("pre_session_smart_action.header.description")
    private Prompt psaDescription;

    @Nullable
    public Prompt getAfterHoursHeader() {
        return afterHoursHeader;
    }

    @Nullable
    public Prompt getAfterHoursMessage() {
        return afterHoursMessage;
    }

    public Prompt getConnecting() {
        return connecting;
    }

    public Prompt getHolding() {
        return holding;
    }

    public Prompt getRecording() {
        return recording;
    }

    public Prompt getWaiting() {
        return waiting;

    }

    @Nullable
    public Prompt getPsaTitle() {
        return psaTitle;
    }

    @Nullable
    public Prompt getPsaDescription() {
        return psaDescription;
    }

    /**
     * One prompt, holding a type, optional text and an audio URL.
     */
    public static final class Prompt {
        @JsonKey("type")
        private String type;

        @JsonKey("text")
        @Nullable
        private String text;

        @JsonKey("audio_url")
        private String audioUrl;

        public String getAudioUrl() {
            return audioUrl;
        }

        @Nullable
        public String getText() {
            return text;
        }
    }
}
