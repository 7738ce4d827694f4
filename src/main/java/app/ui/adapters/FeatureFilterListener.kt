/*
 * Receives each filter checkbox toggle with its attribute and new state.
 */
package app.ui.adapters

import io.mitavik.map.ui.filtering.FilteringAttribute

interface FeatureFilterListener {
    fun onFeatureChecked(feature: FilteringAttribute, isChecked: Boolean)
}
