package co.lorbemex.android;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.data.model.Chat;

/**
 * The rating still to be sent: the call or chat it is for (kept as JSON), the rating and feedback
 * the end user gave, the send attempts and the label. Kept in private preferences so that an
 * unsent rating outlives the process.
 */
public final class RateRepository {

    private static final String KEY_TYPE = "co.lorbemex.android.rate.comm_type";
    private static final String KEY_COMMUNICATION = "co.lorbemex.android.rate.communication";
    private static final String KEY_RATING = "co.lorbemex.android.rate.rating";
    private static final String KEY_LABEL = "co.lorbemex.android.rate.feedback";
    private static final String KEY_SURVEY_PENDING = "co.lorbemex.android.rate.survey_pending";
    private static final String KEY_SURVEY_TYPE = "co.lorbemex.android.survey.comm_type";
    private static final String KEY_SURVEY_COMMUNICATION = "co.lorbemex.android.survey.communication";
    private static final String KEY_SURVEY_UNANSWERED = "co.lorbemex.android.survey.unanswered";

    @NonNull
    public final SharedPreferences preferences;
    @NonNull
    public final Serializer serializer;

    public RateRepository(@NonNull Context context, @NonNull Serializer serializer) {
        this.preferences = context.getSharedPreferences("co.lorbemex.android.data.rate", Context.MODE_PRIVATE);
        this.serializer = serializer;
    }

    public void saveCall(@Nullable Call2 call) {
        save("call", call);
    }

    public void saveChat(@Nullable Chat chat) {
        save("chat", chat);
    }

    private void save(String type, @Nullable Communication communication) {
        if (communication == null) {
            preferences.edit().remove(KEY_TYPE).remove(KEY_COMMUNICATION).apply();
        } else {
            preferences.edit()
                    .putString(KEY_TYPE, type)
                    .putString(KEY_COMMUNICATION, serializer.toJson(communication, communication.getClass()))
                    .apply();
        }
    }

    public void save(int attempts) {
        preferences.edit().putInt(KEY_RATING, attempts).apply();
    }

    public void save(@Nullable String label) {
        preferences.edit().putString(KEY_LABEL, label).apply();
    }

    /**
     * The call or chat waiting for its rating, or null.
     */
    @Nullable
    public Communication pendingCommunication() {
        String json = preferences.getString(KEY_COMMUNICATION, null);
        if (json == null) {
            return null;
        }
        return "call".equals(preferences.getString(KEY_TYPE, null))
                ? serializer.fromJson(json, Call2.class)
                : serializer.fromJson(json, Chat.class);
    }

    @Nullable
    public Communication getSessionInfo() {
        return pendingCommunication();
    }

    public boolean hasPendingRating() {
        return preferences.contains(KEY_COMMUNICATION);
    }

    /**
     * A communication ended with CSAT enabled and its rating is not sent yet.
     */
    public boolean isRatingRequired() {
        Communication communication = pendingCommunication();
        return communication != null && communication.getCsatSettings().isEnabled();
    }

    /**
     * The end user gave a rating that has not been sent.
     */
    public boolean hasUnsubmittedRating() {
        return hasPendingRating() && preferences.getInt(KEY_RATING, 0) != 0;
    }

    public boolean isSurveyPending() {
        return preferences.getBoolean(KEY_SURVEY_PENDING, false);
    }

    public void setSurveyPending(boolean pending) {
        preferences.edit().putBoolean(KEY_SURVEY_PENDING, pending).apply();
    }

    /**
     * The call or chat whose survey is to be answered: the pending one, else the one that clear()
     * kept for its survey.
     */
    @Nullable
    public Communication getSession() {
        Communication pending = pendingCommunication();
        if (pending != null) {
            return pending;
        }
        String json = preferences.getString(KEY_SURVEY_COMMUNICATION, null);
        if (json == null) {
            return null;
        }
        return "call".equals(preferences.getString(KEY_SURVEY_TYPE, null))
                ? serializer.fromJson(json, Call2.class)
                : serializer.fromJson(json, Chat.class);
    }

    public void saveAnswers(@NonNull SurveyAnswers answers) {
        preferences.edit().putString("co.lorbemex.android.survey.answers", serializer.toJson(answers, SurveyAnswers.class)).apply();
    }

    public void setSurveyResponseId(@Nullable String surveyResponseId) {
        preferences.edit().putString("co.lorbemex.android.survey.response_id", surveyResponseId).apply();
    }

    public void markSurveySubmitted() {
        preferences.edit().clear().apply();
    }

    /**
     * Disabled, the communication is not rated: the pending one is dropped.
     */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            save("call", null);
        }
    }

    /**
     * Drops every value. A pending call or chat with a survey replaces its rating: it stays as the
     * survey's session, unanswered until the survey is sent or found empty.
     */
    public void clear() {
        Communication pending = pendingCommunication();
        String type = preferences.getString(KEY_TYPE, null);
        SharedPreferences.Editor editor = preferences.edit().clear();
        if (pending != null && Boolean.TRUE.equals(pending.getSurveyEnabled())) {
            editor.putString(KEY_SURVEY_TYPE, type)
                    .putString(KEY_SURVEY_COMMUNICATION, preferences.getString(KEY_COMMUNICATION, null))
                    .putBoolean(KEY_SURVEY_UNANSWERED, true);
        }
        editor.apply();
    }
}
