/*
 * Maps objects to and from JSON objects by reflection over the fields that a JsonTypeAdapter's
 * field cache lists for each class. Serialization walks the class hierarchy from the topmost
 * superclass down. It asks the AdapterRegistry for an adapter for each field's generic type and
 * writes non-null values under their JSON names. A __clazz__ key records the real class of a
 * subclass value, and deserialization reads it back to hand off to that subclass's adapter.
 * Otherwise it creates an instance and fills its fields the same way.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class ReflectiveAdapter<T> implements ValueAdapter<T> {

    public TypeToken<T> type;

    public AdapterRegistry mapper;

    public JsonTypeAdapter config;

    public ReflectiveAdapter(TypeToken<T> type, AdapterRegistry mapper, JsonTypeAdapter config) {
        this.mapper = mapper;
        this.config = config;
        this.type = type;
    }

    @Override
    public final void serialize(Object value, JSONStringer stringer) {
        try {
            if (value == null) {
                stringer.value(JSONObject.NULL);
            } else if (!type.rawType.isInstance(value)) {
                stringer.value(JSONObject.NULL);
                Logger.warning("Invalid instance type: " + value + ", Expected type: " + type.rawType);
            } else {
                serializeObject(value, stringer);
            }
        } catch (JSONException e) {
            // Ignored
        }
    }

    public final void serializeObject(Object value, JSONStringer stringer) throws JSONException {
        stringer.object();
        TypeToken<T> elementType = type;
        // Only strict subclasses get the marker. An exact match writes no __clazz__, so
        // deserialize uses the declared type.
        if (elementType.rawType != value.getClass()
                && elementType.rawType.isAssignableFrom(value.getClass())) {
            // add the class name if the value is a subclass of the declared type
            stringer.key("__clazz__");
            stringer.value(value.getClass().getName());
            elementType = new TypeToken<T>(value.getClass());
        }
        // The stack holds the class at the bottom with its superclasses above it, so popping
        // writes superclass fields first.
        Stack<TypeToken> hierarchy = collectHierarchy(elementType);
        while (!hierarchy.empty()) {
            TypeToken<?> t = hierarchy.pop();
            FieldCache fieldCache = config.getFieldCache(t.rawType);
            for (int i = 0; i < (fieldCache.fields == null ? 0 : fieldCache.fields.size()); i++) {
                Field field = fieldCache.fields.get(i);
                Object fieldValue = null;
                try {
                    fieldValue = field.get(value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Null fields are left out entirely rather than written as JSON null. A field that
                // cannot be read is treated as null and skipped.
                if (fieldValue != null) {
                    ValueAdapter adapter = mapper.getAdapter(new TypeToken(field.getGenericType()));
                    stringer.key(fieldCache.jsonNames.get(i));
                    adapter.serialize(fieldValue, stringer);
                }
            }
        }
        stringer.endObject();
    }

    @Override
    public final T deserialize(Object json) {
        // When toJsonObject returns null, this method returns null too.
        JSONObject jsonObject = JsonTypeHelper.toJsonObject(json);
        if (jsonObject == null) {
            return null;
        } else if (jsonObject.has("__clazz__")) {
            String className = jsonObject.optString("__clazz__");
            // A __clazz__ that names the declared type itself, a class that fails to load, or a
            // class that is not a subtype all fall through to plain field mapping of the declared
            // type.
            if (!className.equals(type.rawType.getName())) {
                // delegate to specified adapter
                try {
                    Class<?> clazz = Class.forName(className, false,
                            ReflectiveAdapter.class.getClassLoader());
                    if (type.rawType.isAssignableFrom(clazz)) {
                        ValueAdapter adapter = mapper.getAdapterForClass(clazz);
                        return (T) adapter.deserialize(json);
                    }
                    Logger.warning("Invalid class type: " + className + ", Expected type: " + type.rawType);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        T result = JsonTypeHelper.createInstance(type);
        Stack<TypeToken> hierarchy = collectHierarchy(type);
        while (!hierarchy.empty()) {
            TypeToken<?> t = hierarchy.pop();
            FieldCache fieldCache = config.getFieldCache(t.rawType);
            for (int i = 0; i < (fieldCache.fields == null ? 0 : fieldCache.fields.size()); i++) {
                Object jsonElement = jsonObject.opt(fieldCache.jsonNames.get(i));
                // Missing keys leave the field as createInstance produced it. An explicit JSON
                // null is not skipped here; it reaches the field adapter as JSONObject.NULL.
                if (jsonElement == null) {
                    continue;
                }

                Field field = fieldCache.fields.get(i);
                TypeToken<?> fieldType = new TypeToken(field.getGenericType());
                ValueAdapter<?> adapter = mapper.getAdapter(fieldType);
                // Fields whose type has no registered adapter are left untouched.
                if (adapter == null) {
                    continue;
                }

                Object fieldValue = adapter.deserialize(jsonElement);
                try {
                    // Unlike a failed read during serialization, a failed set aborts with
                    // MappingException.
                    field.set(result, fieldValue);
                } catch (IllegalAccessException e) {
                    throw new MappingException(e);
                }
            }
        }
        return result;
    }

    @NonNull
    public final Stack<TypeToken> collectHierarchy(TypeToken type) {
        Stack<TypeToken> hierarchy = new Stack<>();
        hierarchy.add(type);
        // Stops once the superclass is Object, so Object itself is never added.
        // getGenericSuperclass is used so that type arguments are kept.
        while (type.rawType.getSuperclass() != Object.class) {
            type = new TypeToken<T>(type.rawType.getGenericSuperclass());
            hierarchy.add(type);
        }
        return hierarchy;
    }
}
