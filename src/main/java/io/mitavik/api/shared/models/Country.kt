/*
 * Describes a country with its states, and offers helpers that split a colon-separated value.
 */
package io.mitavik.api.shared.models

data class Country(
        var abbr: String = "",
        var cultureCode: String = "",
        var name: String = "",
        var id: Int = 0,
        var states: ArrayList<State> = arrayListOf()
) {

    enum class CountryCode(val code: String) {
        USA("US"),
        CANADA("CA"),
        MEXICO("MX"),
        OTHER_COUNTRY("OTHER")
    }

    companion object {

        /**
         * Returns the text before the first colon, or the whole string if there is none; e.g.
         * "US:NY" gives "US".
         */
        fun getAbbr(value: String): String {
            return value.substringBefore(":")
        }

        /**
         * Returns the text after the first colon, or the whole string if there is none, and "" for
         * null.
         */
        fun getState(value: String?): String {
            return value?.substringAfter(":") ?: ""
        }
    }
}
