/*
 * Generic one-way conversion from a value of type V to type E.
 */
package co.lorbemex.android;

public interface Converter<V, E> {
    E convert(V value);
}
