/*
 * Static reflection helpers for the JSON mapper, holding no state. They find the element and value
 * types of generic lists and maps, create empty containers or objects for a target type, and
 * reduce any Type to its Class. They also coerce a value into a JSON array or object. A type that
 * cannot be mapped surfaces as MappingException.
 */
package co.lorbemex.android;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type helper class for handling java reflection to be used with Json serializer.
 */
public final class JsonTypeHelper {

    /**
     * Reads the first type argument of a parameterized type and reduces it to a class; a raw type
     * gives Object. For example, List<String> gives String.class and List<List<Integer>> gives
     * List.class.
     */
    public static Class<?> getListElementRawType(TypeToken<?> valueTypeRef) {
        Type type = valueTypeRef.type;
        final Type subType;
        if (type instanceof ParameterizedType) {
            ParameterizedType pType = (ParameterizedType) type;
            subType = pType.getActualTypeArguments()[0];
        } else {
            subType = Object.class;
        }

        return getRawType(subType);
    }


    /**
     * Returns the second type argument, so Map<String, Integer> gives Integer. A wildcard such as
     * ? extends List<String> gives the raw List. A wildcard whose bound is not parameterized, such
     * as ? extends Number, gives Object, as does a raw map type.
     */
    public static Type getMapValueType(TypeToken<?> valueTypeRef) {
        Type type = valueTypeRef.type;

        if (!(type instanceof ParameterizedType)) {
            return Object.class;
        }

        ParameterizedType pType = (ParameterizedType) type;
        Type valueType = pType.getActualTypeArguments()[1];

        if (valueType instanceof WildcardType) {
            Type[] upperType = ((WildcardType) valueType).getUpperBounds();
            if (upperType.length <= 0) {
                return Object.class;
            }
            Type type2 = upperType[0];

            if (!(type2 instanceof ParameterizedType)) {
                return Object.class;
            }
            ParameterizedType pType2 = (ParameterizedType) type2;
            return pType2.getRawType();
        }

        return pType.getActualTypeArguments()[1];
    }

    /**
     * List and Map get ArrayList and HashMap, since interfaces cannot be instantiated. Any other
     * type needs an accessible no-argument constructor, and instantiation or access failures
     * become MappingException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createInstance(TypeToken<T> typeRef) {
        try {
            Class<? extends T> rawType = typeRef.rawType;
            if (rawType == List.class) {
                return (T) new ArrayList<>();
            } else if (rawType == Map.class) {
                return (T) new HashMap<>();
            } else {
                return rawType.newInstance();
            }
        } catch (InstantiationException e) {
            throw new MappingException(e);
        } catch (IllegalAccessException e) {
            throw new MappingException(e);
        }
    }

    public static Class<?> getRawType(Type type) {
        // Get the underlying raw type if ParameterizedType
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type rawType = parameterizedType.getRawType();
            return (Class<?>) rawType;
        }

        if (type instanceof Class) {
            return (Class<?>) type;
        }

        // A generic array such as List<String>[] becomes the class of a zero-length array of its
        // component's raw type, here List[]. Type variables and wildcards fall through to the
        // throw.
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            return Array.newInstance(getRawType(componentType), 0).getClass();
        }

        throw  new MappingException("Can't get the raw type of " + type);
    }


    /**
     * A JSONArray is returned as is. Null, non-string values and strings that are not valid JSON
     * arrays all give null.
     */
    public static JSONArray toJsonArray(Object value) {
        if (value == null) return null;
        if (value instanceof JSONArray) return ((JSONArray) value);
        if (value instanceof String) {
            try {
                return new JSONArray(((String) value));
            } catch (JSONException ignore) {}
        }
        return null;
    }

    /**
     * Same coercion as toJsonArray, applied to JSON objects.
     */
    public static JSONObject toJsonObject(Object value) {
        if (value == null) return null;
        if (value instanceof JSONObject) return ((JSONObject) value);
        if (value instanceof String) {
            try {
                return new JSONObject(((String) value));
            } catch (JSONException ignore) {}
        }
        return null;
    }
}
