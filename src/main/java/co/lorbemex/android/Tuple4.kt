/*
 * Serializable four-value holder; toString prints the values comma-separated in parentheses.
 */
package co.lorbemex.android

import java.io.Serializable

internal data class Tuple4<A, B, C, D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
) : Serializable {
    override fun toString(): String = "($first, $second, $third, $fourth)"
}
