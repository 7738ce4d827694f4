package io.mitavik.utils.utils

class ListFormatter {
    companion object {
        /**
         * Returns a string with the specified [java.util.List] as a delimited [String]
         *
         * Uses "{NONE}" if list is null or empty.
         */
        fun join(list: List<String>?): String {
            var delimitedList = ""
            // Both null and empty lists produce "{NONE}", because isEmpty() == false excludes
            // null.
            if (list?.isEmpty() == false) {
                // For ["a", "b"] this gives "a,b", with no spaces and no escaping of commas.
                list.forEachIndexed { index, value ->
                    if (index > 0) delimitedList += ","
                    delimitedList += value
                }
            } else {
                delimitedList = "{NONE}"
            }

            return delimitedList
        }
    }
}
