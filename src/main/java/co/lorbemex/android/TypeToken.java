/*
 * Pairs a reflective Type with the Class it erases to, so a mapper can read generic arguments from
 * type and still have a plain Class in rawType.
 */
package co.lorbemex.android;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A type to map, with its generic arguments (type) and its class (rawType).
 */
public final class TypeToken<T> {
    public final Type type;
    public final Class<T> rawType;

    @SuppressWarnings("unchecked")
    public TypeToken(Type type) {
        this.type = type;
        // The cast is unchecked: for a type variable or wildcard, rawTypeOf falls back to
        // Object.class, which need not match T.
        this.rawType = (Class<T>) rawTypeOf(type);
    }

    public static TypeToken<?> of(Type type) {
        return new TypeToken<>(type);
    }

    private static Class<?> rawTypeOf(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        } else if (type instanceof GenericArrayType) {
            // For List<String>[] the component resolves to List, and a zero-length array of it
            // yields List[].class.
            Class<?> component = rawTypeOf(((GenericArrayType) type).getGenericComponentType());
            return Array.newInstance(component, 0).getClass();
        }
        return Object.class;
    }
}
