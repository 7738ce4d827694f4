/*
 * Converts between JSON arrays and Java arrays of the type held in the type token, passing each
 * element to the adapter the registry returns for the component type. The component type comes
 * from the generic array type when there is one, otherwise from the raw class's component type.
 */
package co.lorbemex.android;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

public final class ArrayTypeAdapter<T> implements ValueAdapter<T> {
    public TypeToken<T> typeToken;
    public AdapterRegistry adapterFactory;

    public ArrayTypeAdapter(TypeToken<T> classTypeRef, AdapterRegistry adapterRegistry) {
        this.typeToken = classTypeRef;
        this.adapterFactory = adapterRegistry;
    }

    @Override
    public final T deserialize(Object obj) {
        JSONArray jsonArray = JsonTypeHelper.toJsonArray(obj);
        // When toJsonArray gives null the result is null, not an empty array.
        if (jsonArray == null) {
            return null;
        }
        TypeToken<T> classTypeRef = this.typeToken;
        Type type = classTypeRef.type;
        // For a String[] token the component class is String, so a String array with the JSON
        // array's length is created and filled by index.
        Class<?> rawType2 = JsonTypeHelper.getRawType(type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType() : classTypeRef.rawType.getComponentType());
        TypeToken classTypeRef2 = new TypeToken(rawType2);
        T t = (T) Array.newInstance(rawType2, jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            Object opt = jsonArray.opt(i);
            ValueAdapter adapter = this.adapterFactory.getAdapter(classTypeRef2);
            // With no adapter for the component type the raw JSON value is stored as is; Array.set
            // throws IllegalArgumentException if it doesn't fit the component type.
            if (adapter != null) {
                opt = adapter.deserialize(opt);
            }
            Array.set(t, i, opt);
        }
        return t;
    }

    @Override
    public final void serialize(Object obj, JSONStringer jSONStringer) {
        try {
            TypeToken classTypeRef = this.typeToken;
            Type type = classTypeRef.type;
            // Unlike deserialize, the component type keeps its generic form here. Each element is
            // written by the registry's adapter between array() and endArray().
            TypeToken classTypeRef2 = new TypeToken(type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType() : classTypeRef.rawType.getComponentType());
            jSONStringer.array();
            int length = Array.getLength(obj);
            for (int i = 0; i < length; i++) {
                this.adapterFactory.getAdapter(classTypeRef2).serialize(Array.get(obj, i), jSONStringer);
            }
            jSONStringer.endArray();
        } catch (JSONException e) {
            // A JSONException is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
