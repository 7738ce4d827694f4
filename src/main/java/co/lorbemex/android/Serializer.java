package co.lorbemex.android;

import androidx.annotation.Nullable;

/**
 * Maps the SDK's models to and from JSON text; JsonMapper is the implementation.
 */
public interface Serializer {
    <T> String toJson(T value, TypeToken<T> typeToken);

    <T> String toJson(Object value, Class<T> type);

    String toJson(Object value);

    @Nullable
    <T> T fromJson(String json, TypeToken<T> typeToken);

    @Nullable
    <T> T fromJson(String json, Class<T> type);
}
