/*
 * Predicate that tests one item.
 */
package co.lorbemex.android;

public interface Matcher2<T> {
    boolean matches(T item);
}
