/*
 * Holds SDK session state behind one process-wide instance. The call, chat, company and smart
 * action live in fields and are lost with the process. The subdomain, language, flags and
 * key-value entries go to one private SharedPreferences file, which both nested wait-time caches
 * also write to with channel-prefixed keys. clearSessionData resets the in-memory session and
 * removes three stored flags. It leaves the subdomain, language, rating flag and key-value entries
 * in place.
 */
package co.lorbemex.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.lorbemex.android.Call2;
import co.lorbemex.android.Communication;
import co.lorbemex.android.Company;
import co.lorbemex.android.JsonMapper;
import co.lorbemex.android.KvsKey;
import co.lorbemex.android.RateRepository;
import co.lorbemex.android.SmartActionType;
import co.lorbemex.android.UjetConfig;
import co.lorbemex.android.data.model.Chat;

import java.util.Locale;

/**
 * The SDK's session state: the ongoing call or chat, the smart action in progress and the company
 * are held in memory; the subdomain, preferred language, flags and key-value entries are kept in
 * private preferences so they outlive the process.
 */
public final class LocalRepository {
    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static LocalRepository instance;

    private final SharedPreferences preferences;
    private final UjetConfig config;
    private final RateRepository rateRepository;
    private final WaitTimeRepository callRepository;
    private final WaitTimeRepository chatRepository;
    private Call2 call;
    private Chat chat;
    private Company company;
    private int ongoingSmartActionId;
    @Nullable private SmartActionType ongoingSmartAction;
    private boolean ongoingSmartActionAgentRequest;

    private LocalRepository(@NonNull Context context, @NonNull UjetConfig config) {
        this.config = config;
        // The application context keeps the preferences from holding on to a shorter-lived context
        // such as an activity.
        preferences = context.getApplicationContext()
                .getSharedPreferences("co.lorbemex.android.data.local", Context.MODE_PRIVATE);
        rateRepository = new RateRepository(context.getApplicationContext(), JsonMapper.getInstance());
        // Both caches share this preferences file; the "call" and "chat" prefixes keep their keys
        // apart.
        callRepository = new WaitTimeRepository(preferences, "call");
        chatRepository = new WaitTimeRepository(preferences, "chat");
    }

    /**
     * One repository per process; the config is the one Ujet.init loaded.
     */
    @NonNull
    public static synchronized LocalRepository getInstance(@NonNull Context context, @NonNull UjetConfig config) {
        // The method is synchronized, so concurrent first calls create a single instance; later
        // calls ignore their context and config and return that first instance.
        if (instance == null) {
            instance = new LocalRepository(context, config);
        }
        return instance;
    }

    @Nullable
    public String getSubdomain() {
        return preferences.getString("subdomain", null);
    }

    public void setSubdomain(@Nullable String subdomain) {
        // putString with null removes the key, so passing null clears the subdomain; apply writes
        // in the background, but reads see the new value at once.
        preferences.edit().putString("subdomain", subdomain).apply();
    }

    /**
     * The rating still to be sent for the last call or chat.
     */
    @NonNull
    public RateRepository getRateRepository() {
        return rateRepository;
    }

    /**
     * The call's wait time, as fetched for the menu, until it expires.
     */
    @NonNull
    public WaitTimeRepository getCallRepository() {
        return callRepository;
    }

    @NonNull
    public WaitTimeRepository getChatRepository() {
        return chatRepository;
    }

    @Nullable
    public Call2 getCall() {
        return call;
    }

    public void setCall(@Nullable Call2 call) {
        this.call = call;
    }

    @Nullable
    public Chat getChat() {
        return chat;
    }

    public void setChat(@Nullable Chat chat) {
        this.chat = chat;
    }

    /**
     * The call when one is ongoing, else the chat.
     */
    @Nullable
    public Communication getOngoingCommunication() {
        // When both a call and a chat are set, the call wins.
        return call != null ? call : chat;
    }

    @Nullable
    public Company getCompany() {
        return company;
    }

    public void setCompany(@Nullable Company company) {
        this.company = company;
    }

    /**
     * The id, type and agent flag are always set together; clearOngoingSmartAction resets them to
     * 0, null and false.
     */
    public void setOngoingSmartAction(int actionId, @Nullable SmartActionType type, boolean agentRequest) {
        ongoingSmartActionId = actionId;
        ongoingSmartAction = type;
        ongoingSmartActionAgentRequest = agentRequest;
    }

    public int getOngoingSmartActionId() {
        return ongoingSmartActionId;
    }

    @Nullable
    public SmartActionType getOngoingSmartAction() {
        return ongoingSmartAction;
    }

    public boolean isOngoingSmartActionAgentRequest() {
        return ongoingSmartActionAgentRequest;
    }

    public void clearOngoingSmartAction() {
        setOngoingSmartAction(0, null, false);
    }

    /**
     * Forgets the session that ended: its call or chat, smart action and pre-session state.
     */
    public void clearSessionData() {
        call = null;
        chat = null;
        clearOngoingSmartAction();
        // rate_pending is not removed here, so a pending rating survives the end of the session;
        // company also stays.
        preferences.edit().remove("ongoing_psa").remove("pending_psa_results_sent").remove("email_sent").apply();
    }

    /**
     * The language the user chose, else the configured default, else the device's.
     */
    @NonNull
    public String getUserPreferredLanguage() {
        String language = preferences.getString("user_preferred_language", null);
        // isEmpty covers both null and "", so a stored empty language also falls through to the
        // configured default.
        if (TextUtils.isEmpty(language)) {
            language = config.getDefaultLanguage();
        }
        // For example, with "" stored and no default configured, the device locale's language code
        // is returned.
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public void setUserPreferredLanguage(@Nullable String language) {
        preferences.edit().putString("user_preferred_language", language).apply();
    }

    public boolean isOngoingPsa() {
        return preferences.getBoolean("ongoing_psa", false);
    }

    public void setOngoingPsa(boolean ongoingPsa) {
        preferences.edit().putBoolean("ongoing_psa", ongoingPsa).apply();
    }

    public boolean isPendingPsaResultsSent() {
        return preferences.getBoolean("pending_psa_results_sent", false);
    }

    public void setPendingPsaResultsSent(boolean sent) {
        preferences.edit().putBoolean("pending_psa_results_sent", sent).apply();
    }

    public boolean isEmailSent() {
        return preferences.getBoolean("email_sent", false);
    }

    public void setEmailSent(boolean sent) {
        preferences.edit().putBoolean("email_sent", sent).apply();
    }

    public boolean isRatePending() {
        return preferences.getBoolean("rate_pending", false);
    }

    public void setRatePending(boolean pending) {
        preferences.edit().putBoolean("rate_pending", pending).apply();
    }

    @Nullable
    public String getKVS(@NonNull KvsKey key) {
        // The "kvs_" prefix plus the key's value keeps these entries apart from the other keys in
        // the same file.
        return preferences.getString("kvs_" + key.value, null);
    }

    public void setKVS(@NonNull KvsKey key, @Nullable String value) {
        preferences.edit().putString("kvs_" + key.value, value).apply();
    }

    /**
     * One channel's cached wait time in seconds ("<channel>_wait_time") and the time in ms until
     * which it holds.
     */
    public static final class WaitTimeRepository {
        private final SharedPreferences preferences;
        private final String channel;

        WaitTimeRepository(@NonNull SharedPreferences preferences, @NonNull String channel) {
            this.preferences = preferences;
            this.channel = channel;
        }

        /**
         * The key is written as given, without the channel prefix, so getCachedWaitTime only sees
         * a value stored under "<channel>_wait_time"; setValue does the same.
         */
        public void putInt(@NonNull String key, int value) {
            preferences.edit().putInt(key, value).apply();
        }

        public void setValue(@NonNull String key, int value) {
            putInt(key, value);
        }

        public long getWaitUntil() {
            // The default of 0 means no expiry was ever stored, and getCachedWaitTime treats that
            // as expired.
            return preferences.getLong(channel + "_wait_until", 0L);
        }

        public void setWaitUntil(long waitUntil) {
            preferences.edit().putLong(channel + "_wait_until", waitUntil).apply();
        }

        public void setWaitTimeExpiresAt(long expiresAt) {
            setWaitUntil(expiresAt);
        }

        /**
         * 0 when none was fetched or it has expired, so the caller fetches it again.
         */
        public int getCachedWaitTime() {
            // The comparison is strict: with an expiry of 10000 ms the stored time is returned at
            // 9999 ms but not at 10000 ms.
            return System.currentTimeMillis() < getWaitUntil() ? preferences.getInt(channel + "_wait_time", 0) : 0;
        }
    }
}
