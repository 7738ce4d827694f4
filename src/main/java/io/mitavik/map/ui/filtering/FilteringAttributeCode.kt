/*
 * Lists the filter categories, each keyed by a string identical to its name.
 */
package io.mitavik.map.ui.filtering

enum class FilteringAttributeCode(val key: String) {
    ONSTREET("ONSTREET"),
    OFFSTREET("OFFSTREET"),
    DISABLED("DISABLED"),
    CHARGE("CHARGE"),
    VALET("VALET"),
    LOADING("LOADING"),
    DEFAULT("DEFAULT");

    companion object {
        /**
         * Searches case-sensitively in declaration order. An unmatched key such as "valet" falls
         * back to DEFAULT.
         */
        fun fromKey(key: String): FilteringAttributeCode {
            values().forEach { code ->
                if (code.key == key) {
                    return code
                }
            }
            return DEFAULT
        }
    }
}
