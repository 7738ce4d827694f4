/*
 * Builds, on the first request for a class, a FieldCache of its JsonKey fields with a parallel
 * list of their JSON names, then reuses it for that class.
 */
package co.lorbemex.android;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds, once per class, the fields declared with {@link JsonKey}; static and transient fields are
 * left out.
 */
public final class JsonTypeAdapter {
    private final ConcurrentHashMap<Class<?>, FieldCache> caches = new ConcurrentHashMap<>();

    public final FieldCache getFieldCache(Class<?> cls) {
        // A get followed by a put is not atomic, so concurrent first calls may each build a cache;
        // the last put is kept.
        FieldCache cache = caches.get(cls);
        if (cache == null) {
            List<Field> fields = new ArrayList<>();
            List<String> names = new ArrayList<>();
            // getDeclaredFields covers only fields declared on cls itself, not inherited ones.
            for (Field field : cls.getDeclaredFields()) {
                JsonKey key = field.getAnnotation(JsonKey.class);
                int modifiers = field.getModifiers();
                if (key == null || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                // Lets private fields be read and written through the cached Field later.
                field.setAccessible(true);
                fields.add(field);
                names.add(key.value());
            }
            cache = new FieldCache(fields, names);
            caches.put(cls, cache);
        }
        return cache;
    }
}
