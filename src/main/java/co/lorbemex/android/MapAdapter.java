/*
 * Converts between JSON objects and Map instances of the type in the type token. Reading creates
 * an empty map of that type, then converts each JSON name and value into the key and value classes
 * through adapters looked up by class. Writing emits each entry with its key's toString() as the
 * JSON name and its value through the adapter for the map's value type.
 */
package co.lorbemex.android;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class MapAdapter<T extends Map> implements ValueAdapter {
    public TypeToken<T> typeToken;
    public AdapterRegistry adapterFactory;

    public MapAdapter(TypeToken<T> classTypeRef, AdapterRegistry adapterRegistry) {
        this.typeToken = classTypeRef;
        this.adapterFactory = adapterRegistry;
    }

    @Override
    public final Object deserialize(Object obj) {
        JSONObject jsonObject = JsonTypeHelper.toJsonObject(obj);
        if (jsonObject == null) {
            return null;
        }
        T t = JsonTypeHelper.createInstance(this.typeToken);
        // If createInstance gives null, the result is null rather than an empty map; the same
        // holds for input that toJsonObject cannot convert.
        if (t == null) {
            return null;
        }
        Type type = this.typeToken.type;
        // Keys default to String when the map type carries no type arguments
        Type keyType = !(type instanceof ParameterizedType) ? String.class : ((ParameterizedType) type).getActualTypeArguments()[0];
        Type mapValueType = JsonTypeHelper.getMapValueType(this.typeToken);
        // Raw classes drop generic arguments, so for a Map<String, List<Integer>> each value is
        // read with the adapter for List alone.
        Class<?> keyClass = JsonTypeHelper.getRawType(keyType);
        Class<?> valueClass = JsonTypeHelper.getRawType(mapValueType);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            // JSON names are strings, so each key goes through the key class's adapter before it
            // is put. A key that converts equal to an earlier one replaces that entry.
            t.put(this.adapterFactory.getAdapterForClass(keyClass).deserialize(next), this.adapterFactory.getAdapterForClass(valueClass).deserialize(jsonObject.opt(next)));
        }
        return t;
    }

    @Override
    public final void serialize(Object obj, JSONStringer jSONStringer) {
        try {
            // A null map is written as JSON null. A non-null value that isn't an instance of the
            // token's raw type writes nothing.
            if (obj == null) {
                jSONStringer.value(null);
            } else if (this.typeToken.rawType.isInstance(obj)) {
                Type type = this.typeToken.type;
                TypeToken.of(!(type instanceof ParameterizedType) ? String.class : ((ParameterizedType) type).getActualTypeArguments()[0]);
                TypeToken valueTypeRef = new TypeToken(JsonTypeHelper.getMapValueType(this.typeToken));
                jSONStringer.object();
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    // Keys are written with toString(), so the JSON carries no key type.
                    jSONStringer.key(entry.getKey().toString());
                    this.adapterFactory.getAdapter(valueTypeRef).serialize(entry.getValue(), jSONStringer);
                }
                jSONStringer.endObject();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
