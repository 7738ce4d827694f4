/*
 * Models a three-part version number with ordering, equality and a text form, plus a parser for
 * strings like "1-2" or "1.2.3". Comparison checks major, then minor, then build. equals and
 * hashCode use the same three fields, so equal versions compare as 0. The companion normalizes the
 * text, splits it on dots, pads short input with zeros and converts each part, naming the failing
 * part in the error.
 */
package app.version

import java.nio.charset.MalformedInputException
import java.util.Objects

class Version(val major: Int, val minor: Int, private val build: Int) : Comparable<Version> {

    /**
     * Compares field by field in order: 1.10.0 is greater than 1.9.5 because minor 10 > 9, and
     * build is checked only when major and minor tie.
     */
    override fun compareTo(other: Version): Int {
        return when {
            this.major > other.major -> 1
            this.major < other.major -> -1
            this.minor > other.minor -> 1
            this.minor < other.minor -> -1
            this.build > other.build -> 1
            this.build < other.build -> -1
            else -> 0
        }
    }

    override fun toString(): String {
        return "$major.$minor.$build"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false

        if (major != other.major) return false
        if (minor != other.minor) return false
        if (build != other.build) return false

        return true
    }

    override fun hashCode(): Int {
        // For 1.2.3 this gives (1*31+2)*31+3 = 1026.
        var result = major
        result = 31 * result + minor
        result = 31 * result + build
        return result
    }

    companion object VersionParser {
        /**
         * Returns the companion itself, so Version.parser.parse(...) and Version.parse(...) run
         * the same code.
         */
        val parser: VersionParser get() = this


        private fun normalize(input: String): String {
            // Dashes become dots and all whitespace is removed, so "1-2 3" becomes "1.23" and
            // "1.-2" becomes "1..2".
            return input.replace("-", ".").replace("\\s".toRegex(), "")
        }

        // Pads one or two parts with "0"; three or more parts are returned unchanged.
        @Throws(MalformedInputException::class)
        private fun padParts(parts: List<String>): List<String> {
            val versionParts = mutableListOf("0", "0", "0")
            when (parts.size) {
                1 -> {
                    versionParts[0] = parts[0]
                }
                2 -> {
                    versionParts[0] = parts[0]
                    versionParts[1] = parts[1]
                }
                0 -> {
                    throw MalformedInputException(0)
                }
                else -> {
                    return parts
                }
            }
            return versionParts
        }

        fun parse(input: String?): Version {
            // A null input throws NullPointerException with this message before any parsing.
            val cleanedInput = normalize(Objects.requireNonNull<String>(input, "Version String can not be null"))
            if (cleanedInput.isEmpty()) {
                throw MalformedInputException(0)
            }
            val versionParts = padParts(cleanedInput.split("."))

            val v1: Int
            val v2: Int
            val v3: Int

            // Each part has its own catch so the message names it: "1.x" fails at minor, and "1."
            // splits into ["1", ""] and also fails at minor.
            try {
                v1 = versionParts[0].toInt()
            } catch (e: Exception) {
                throw NumberFormatException(java.lang.String.format("Could not parse %s version to Int", "major"))
            }

            try {
                v2 = versionParts[1].toInt()
            } catch (e: Exception) {
                throw NumberFormatException(java.lang.String.format("Could not parse %s version to Int", "minor"))
            }

            try {
                v3 = versionParts[2].toInt()
            } catch (e: Exception) {
                throw NumberFormatException(java.lang.String.format("Could not parse %s version to Int", "build"))
            }

            return Version(v1, v2, v3)
        }
    }
}
