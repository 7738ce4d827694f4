/*
 * Serializes and deserializes objects to JSON strings by looking up a ValueAdapter for a TypeToken
 * in an AdapterRegistry built around a JsonTypeAdapter. The Class and value overloads wrap their
 * argument in a TypeToken and delegate to the TypeToken methods. The shared instance is held by a
 * SoftReference, so the garbage collector may drop it, in which case getInstance builds a new one.
 */
package co.lorbemex.android;

import androidx.annotation.Nullable;

import co.lorbemex.android.api.lib.AuthToken;

import java.lang.ref.SoftReference;

import org.json.JSONObject;
import org.json.JSONStringer;

public final class JsonMapper implements Serializer {

    public static SoftReference<JsonMapper> instance;

    public final AdapterRegistry mapper;

    public JsonMapper() {
        JsonTypeAdapter adapter = new JsonTypeAdapter();
        mapper = new AdapterRegistry(adapter);
    }

    public final <T> String toJson(T value, TypeToken<T> typeToken) {
        if (value == null) {
            // A null value becomes the JSON literal null without consulting any adapter.
            return JSONObject.NULL.toString();
        }
        JSONStringer stringer = new JSONStringer();
        ValueAdapter<T> adapter = mapper.getAdapter(typeToken);
        adapter.serialize(value, stringer);
        return stringer.toString();
    }

    public final <T> String toJson(Object value, Class<T> type) {
        return toJson(value, new TypeToken(type));
    }

    public final String toJson(Object value) {
        // Relies on the runtime class of value, so value must not be null here.
        return toJson(value, new TypeToken(value.getClass()));
    }

    @Nullable
    public final <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (json == null) {
            return null;
        }

        ValueAdapter<T> adapter = mapper.getAdapter(typeToken);
        // The raw JSON string is handed to the adapter, which is left to turn it into a JSON
        // value.
        return adapter.deserialize(json);
    }

    @Nullable
    public final <T> T fromJson(String json, Class<T> type) {
        TypeToken<T> typeToken = new TypeToken<T>(type);
        return fromJson(json, typeToken);
    }

    @Nullable
    public final Object getAuthToken(String json) {
        return fromJson(json, AuthToken.class);
    }

    public static JsonMapper getInstance() {
        JsonMapper instance = JsonMapper.instance != null ? JsonMapper.instance.get() : null;
        if (instance == null) {
            instance = new JsonMapper();
            JsonMapper.instance = new SoftReference<>(instance);
        }
        return instance;
    }
}
