/*
 * Null-tolerant equality check: two nulls match, null against non-null never does.
 */
package io.mitavik.utils.utils

open class Equality {
    companion object {
        @JvmStatic
        fun equal(first: Any?, second: Any?): Boolean =
            first == null && second == null || first != null && second != null && first == second
    }
}
