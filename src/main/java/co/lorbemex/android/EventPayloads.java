/*
 * Builds analytics event payloads as string-keyed HashMaps. sessionEvent and emailEvent each start
 * with addCommonFields, which adds app, SDK, company, device and UTC timestamp fields. They then
 * call addMenuFields for the menu name, id, path and optional key. After that each adds its own
 * event fields, depending on the event type and channel. simpleEvent is the exception: it holds
 * only a timestamp, the event name and a type.
 */
package co.lorbemex.android;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helper class to generate payloads for analytics events
 */
public final class EventPayloads {

    /**
     * The ChatStartArgs fields are put under the keys shown, so session_id takes email and type
     * takes name. args.name must be non-null because of the equalsIgnoreCase calls.
     */
    public static HashMap<String, Object> sessionEvent(@NonNull UjetEventType event, @NonNull ChatStartArgs args) {
        HashMap<String, Object> payload = new HashMap<>();

        addCommonFields(payload);

        // args.source supplies the menu fields.
        addMenuFields(payload, args.source);

        payload.put("event_name", event.getValue());
        payload.put("session_id", args.email);
        payload.put("type", args.name);
        payload.put("end_user_identifier", args.phoneNumber);

        // Message counts are added only when the type is chat, ignoring case.
        if (args.name.equalsIgnoreCase("chat")) {
            payload.put("messages_end_user", args.rating);
            payload.put("messages_agent", args.queueId);
        }

        // preferred_channel is added only for SessionCreated with a non-null channel.
        if (event == UjetEventType.SessionCreated) {
            if (args.preferredChannel != null) {
                payload.put("preferred_channel", args.preferredChannel.getValue());
            }
        }

        // Agent and end fields are added only for SessionEnded, and duration only when the type is
        // also call.
        if (event == UjetEventType.SessionEnded) {
            payload.put("agent_name", args.subject);
            payload.put("ended_by", args.message);

            if (args.name.equalsIgnoreCase("call")) {
                payload.put("duration", args.departmentName);
            }
        }

        return payload;
    }

    /**
     * menu_name, menu_id and menu_path are always written, even when null.
     */
    public static void addMenuFields(@NonNull HashMap<String, Object> payload, @NonNull MenuInfo menuInfo) {
        payload.put("menu_name", menuInfo.name);
        payload.put("menu_id", menuInfo.id);
        payload.put("menu_path", menuInfo.path);

        // isEmpty covers both null and "", so menu_key is absent rather than empty.
        if (!TextUtils.isEmpty(menuInfo.key)) {
            payload.put("menu_key", menuInfo.key);
        }
    }

    /**
     * app_id, app_version and company come from the ServiceLocator configuration, so that
     * configuration must exist before any payload is built.
     */
    public static void addCommonFields(@NonNull HashMap<String, Object> payload) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // A local formatter per call avoids sharing SimpleDateFormat between threads; with the
        // zone set to UTC below, the literal Z is correct.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH); // Quoted "Z" to indicate UTC, no timezone offset
        df.setTimeZone(tz);

        payload.put("application", "android");
        payload.put("app_id", ServiceLocator.getConfiguration().getAppIdentifier());
        payload.put("app_version", ServiceLocator.getConfiguration().appVersion);
        payload.put("sdk_version", "0.50.2");
        payload.put("company", ServiceLocator.getConfiguration().getCompanyName());
        payload.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);
        StringBuilder verNum = new StringBuilder();
        verNum.append(Build.VERSION.RELEASE);

        // device_version starts with the release string, then gets ", NAME, SDK n" for each
        // VERSION_CODES constant equal to the running SDK_INT.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // For a static field the object argument is ignored; fields that are not ints
                // throw, get caught, and keep -1, so they never match.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException | IllegalAccessException | NullPointerException e) {
                e.printStackTrace();
            }

            // When several constant names share the running level, each one is appended in the
            // order getFields returns them.
            if (fieldValue == Build.VERSION.SDK_INT) {
                verNum.append(", ").append(fieldName).append(", ").append("SDK ").append(fieldValue);
            }
        }
        payload.put("device_version", verNum.toString());
        payload.put("timestamp", df.format(new Date()));
    }

    /**
     * Email event with the common and menu fields; hasAttachments is recorded only for
     * EmailSubmitted.
     */
    public static HashMap<String, Object> emailEvent(@NonNull UjetEventType event, @NonNull MenuInfo menuInfo,
                                                     boolean hasAttachments) {
        HashMap<String, Object> payload = new HashMap<>();

        addCommonFields(payload);

        addMenuFields(payload, menuInfo);

        payload.put("event_name", event.getValue());
        if (event == UjetEventType.EmailSubmitted) {
            payload.put("has_attachments", hasAttachments);
        }

        return payload;
    }

    /**
     * Unlike the other builders, this one adds no common or menu fields, only timestamp,
     * event_name and the screen name under type.
     */
    public static HashMap<String, Object> simpleEvent(@NonNull UjetEventType event, @NonNull String screenName) {
        HashMap<String, Object> payload = new HashMap<>();

        // Same UTC timestamp format as addCommonFields.
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH); // Quoted "Z" to indicate UTC, no timezone offset
        df.setTimeZone(tz);
        String timestamp = df.format(new Date());

        payload.put("timestamp", timestamp);
        payload.put("event_name", event.getValue());
        payload.put("type", screenName);

        return payload;
    }
}
