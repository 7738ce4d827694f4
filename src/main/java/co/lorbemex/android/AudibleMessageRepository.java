/*
 * Declares loading a language's prompts, whole or one page at a time, with results delivered
 * through callbacks, and saving a language's prompts.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

/**
 * Stored queue prompts (audible messages) per language.
 */
public interface AudibleMessageRepository {
    void loadAudibleMessages(@NonNull String language, @NonNull Callback<PromptStrings> callback);

    void loadAudibleMessagesPaged(@NonNull String language, int page, @NonNull Callback<CallWaitingContainer> callback);

    void saveAudibleMessages(@NonNull String language, @NonNull PromptStrings promptStrings);
}
