/*
 * Caches prompt strings in private shared preferences as JSON, together with the language they
 * were saved for. A load succeeds only when the requested language matches the saved one and the
 * stored JSON maps to prompt strings; otherwise the callback gets onError. Saving overwrites both
 * entries together, so only one language is kept at a time.
 */
package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class AudibleMessageCache
    implements AudibleMessageRepository {

  public static WeakReference<AudibleMessageCache> instance;

  @NonNull
  public final Serializer serializer;

  @NonNull
  public final SharedPreferences preferences;

  public AudibleMessageCache(@NonNull Context context, @NonNull Serializer serializer) {
    this.serializer = serializer;
    preferences = context.getSharedPreferences(
        "co.lorbemex.android.data.audible_message",
        Context.MODE_PRIVATE);
  }

  @Override
  public final void loadAudibleMessages(@NonNull String language,
      @NonNull Callback<PromptStrings> callback) {
    String savedLanguage = preferences.getString("lang", null);
    // This also covers an empty cache, because no saved language reads as null, which never equals
    // the requested language.
    if (!language.equals(savedLanguage)) {
      callback.onError();
      return;
    }
    String json = preferences.getString("audible_messages", null);
    PromptStrings promptStrings = ((JsonMapper) serializer).fromJson(json, PromptStrings.class);
    if (promptStrings != null) {
      callback.onSuccess(promptStrings);
    } else {
      callback.onError();
    }
  }

  @Override
  public final void loadAudibleMessagesPaged(@NonNull String language, int page,
      @NonNull Callback<CallWaitingContainer> callback) {

  }

  @Override
  public final void saveAudibleMessages(@NonNull String language,
      @NonNull PromptStrings promptStrings) {
    String json = ((JsonMapper) serializer).toJson(promptStrings, new TypeToken(promptStrings.getClass()));
    // apply writes both keys in one edit; the change is in memory at once and reaches disk
    // asynchronously.
    preferences
        .edit()
        .putString("lang", language)
        .putString("audible_messages", json)
        .apply();
  }
}
