/*
 * Describes one map filter option, identified by its code.
 */
package io.mitavik.map.ui.filtering

import io.mitavik.map.networking.models.display.AmenityRestrictionInfo

data class FilteringAttribute(
    val name: String,
    val icon: Int = 0,
    val code: FilteringAttributeCode,
    var count: Int = 0,
    val type: FilteringAttributeType,
    var enabled: Boolean = false,
    val description: String? = ""
) {
    /**
     * Two values are equal when the other is a FilteringAttribute with the same code. They are
     * also equal when the other is an AmenityRestrictionInfo whose code string maps through
     * fromKey to this code. Name, count and enabled are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (code !=(other as? FilteringAttribute)?.code &&
            code != FilteringAttributeCode.fromKey((other as? AmenityRestrictionInfo)?.code ?: "")
        ) return false
        return true
    }

    override fun hashCode(): Int = code.hashCode()

    companion object
}
