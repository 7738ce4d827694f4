package io.mitavik.map.networking.models.display

import v8.c_2

enum class Allowance {
    /**
     * An empty string is listed as an alternate name for UNKNOWN.
     */
    @c_2("UNKNOWN", alternate = [""]) UNKNOWN,
    @c_2("OPEN") OPEN,
    @c_2("CLOSED") CLOSED
}
