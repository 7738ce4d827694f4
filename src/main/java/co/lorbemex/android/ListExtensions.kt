/*
 * Chainable helper that appends the element only when condition is true and the element is
 * non-null.
 */
package co.lorbemex.android

fun <E> ArrayList<E>.addIfTrue(condition: Boolean?, element: E?): ArrayList<E> {
    if (condition == true && element != null) {
        add(element)
    }

    return this
}
