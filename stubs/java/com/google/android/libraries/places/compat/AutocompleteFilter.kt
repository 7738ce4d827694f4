// Stand-in for places-compat's com.google.android.libraries.places.compat.AutocompleteFilter
// (places-compat is not served here): which kind of place autocomplete offers.
package com.google.android.libraries.places.compat

class AutocompleteFilter private constructor(val typeFilter: Int) {
    class Builder {
        private var typeFilter = TYPE_FILTER_NONE

        fun setTypeFilter(typeFilter: Int) = apply { this.typeFilter = typeFilter }

        fun build() = AutocompleteFilter(typeFilter)
    }

    companion object {
        const val TYPE_FILTER_NONE = 0
        const val TYPE_FILTER_ADDRESS = 2
        const val TYPE_FILTER_ESTABLISHMENT = 34
    }
}
