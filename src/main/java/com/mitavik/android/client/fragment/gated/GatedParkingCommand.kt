package com.mitavik.android.client.fragment.gated

/**
 * The rows of the gated parking screen: generate an entry/exit code, or scan a gate's code to pay.
 */
enum class GatedParkingCommand {
    GENERATE,
    SCAN
}
