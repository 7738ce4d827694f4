/*
 * Maps classes to value adapters. Fixed entries cover Object, the primitives and their boxed
 * types, String and Date, and getAdapter builds adapters for any other type when asked. The list,
 * array and map adapters are given the registry itself, and the reflective fallback is also given
 * config.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdapterRegistry {
    public HashMap<Class<?>, ValueAdapter> adapters;
    public JsonTypeAdapter config;

    public AdapterRegistry(JsonTypeAdapter config) {
        this.config = config;
        adapters = new HashMap<>();

        // fallback for java obj
        adapters.put(Object.class, new PassThroughAdapter());

        // primitives and their boxed types
        adapters.put(int.class, new IntegerSerializer(0));
        adapters.put(long.class, new LongAdapter(0L));
        adapters.put(float.class, new FloatAdapter(0f));
        adapters.put(double.class, new DoubleAdapter(0d));
        adapters.put(boolean.class, new BooleanAdapter(false));
        adapters.put(Integer.class, new IntegerSerializer(null));
        adapters.put(Long.class, new LongAdapter(null));
        adapters.put(Float.class, new FloatAdapter(null));
        adapters.put(Double.class, new DoubleAdapter(null));
        adapters.put(Boolean.class, new BooleanAdapter(null));
        adapters.put(char.class, new CharacterAdapter('\0'));
        adapters.put(Character.class, new CharacterAdapter(null));

        // string
        adapters.put(String.class, new StringJsonAdapter());

        // date
        adapters.put(Date.class, new DateAdapter());
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public final <T> ValueAdapter<T> getAdapter(TypeToken<T> type) {
        // Lookup uses the exact raw class, so a Date subclass misses the table and ends at the
        // reflective adapter, and Object matches only Object itself.
        if (adapters.containsKey(type.rawType)) {
            return (ValueAdapter<T>) adapters.get(type.rawType);
        } else {
            // Checks run in the order list, enum, array, map, then reflective. Adapters built here
            // are not stored, so each call creates a new one.
            if (List.class.isAssignableFrom(type.rawType)) {
                return new ListSerializer(type, this);
            } else if (Enum.class.isAssignableFrom(type.rawType)) {
                return new EnumJsonAdapter(type);
            } else if (type.rawType.isArray()) {
                return new ArrayTypeAdapter(type, this);
            } else if (Map.class.isAssignableFrom(type.rawType)) {
                return new MapAdapter(type, this);
            }

            return new ReflectiveAdapter(type, this, config);
        }
    }

    @NonNull
    public final <T> ValueAdapter<T> getAdapterForClass(Class<T> cls) {
        return getAdapter((new TypeToken(cls)));
    }
}
