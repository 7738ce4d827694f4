/*
 * Picks filtering attributes out of a list: the first one with the loading code, or all those of
 * one type.
 */
package app.filterhelper

import io.mitavik.map.ui.filtering.FilteringAttribute
import io.mitavik.map.ui.filtering.FilteringAttributeCode
import io.mitavik.map.ui.filtering.FilteringAttributeType

object FilteringAttributeHelper {
    /** The loading-zone filter, which adds or removes loading zones rather than narrowing zones. */
    fun findPrimary(attributes: List<FilteringAttribute>): FilteringAttribute? =
        attributes.firstOrNull { it.code == FilteringAttributeCode.LOADING }

    /**
     * With enabledOnly false, every attribute of the type is kept regardless of enabled; list
     * order is preserved.
     */
    fun attributesOfType(
        attributes: List<FilteringAttribute>,
        type: FilteringAttributeType,
        enabledOnly: Boolean
    ): List<FilteringAttribute> =
        attributes.filter { it.type == type && (!enabledOnly || it.enabled) }
}
