/*
 * Converts dates to and from JSON for the serializer. deserialize accepts a Date, a date string, a
 * JSON string or a JSONObject, and yields a Date or null. serialize writes an object with one date
 * key holding an ISO string, the given string, or JSON null. JSON errors are printed, not thrown.
 */
package co.lorbemex.android;

import java.util.TimeZone;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Adapter for Date object. Parse and serialize it as {@link DateUtils#ISO_FORMAT} format.
 */
public final class DateAdapter implements ValueAdapter {
    @Override
    public Object deserialize(Object data) {
        Date date = null;
        if (data instanceof Date) {
            date = (Date) data;
        } else {
            JSONObject json = null;
            if (data instanceof String) {
                // A plain date string parses directly. Only if that fails is the string parsed as
                // a JSON object and read through its date key; invalid JSON is printed and null
                // returned.
                Date parsed = DateUtils.parseDate((String) data);
                if (parsed != null) {
                    return parsed;
                }

                try {
                    json = new JSONObject(((String) data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (data instanceof JSONObject) {
                json = (JSONObject) data;
            }

            if (json != null) {
                // A missing date key still reaches parseDate, through the default that optString
                // returns.
                String dateStr = json.optString("date");
                date = DateUtils.parseDate(dateStr);
            }
        }

        return date;
    }

    @Override
    public void serialize(Object data, JSONStringer stringer) {
        try {
            stringer.object();
            stringer.key("date");

            Object value;
            if (data != null) {
                if (data instanceof Date) {
                    // The shared ISO_FORMAT gets its time zone set to UTC before formatting, so
                    // the output is in UTC whatever zone it held before.
                    DateFormat format = DateUtils.ISO_FORMAT;
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    value = format.format((Date) data);
                } else if (data instanceof String) {
                    value = data;
                } else {
                    // Types other than Date and String, like null itself, are written as JSON null
                    // inside the object.
                    value = JSONObject.NULL;
                }
            } else {
                value = JSONObject.NULL;
            }

            stringer.value(value);
            stringer.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
