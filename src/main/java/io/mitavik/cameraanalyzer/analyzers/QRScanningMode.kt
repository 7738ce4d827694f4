package io.mitavik.cameraanalyzer.analyzers

/**
 * CONTINUOUS publishes every scan; SINGLE publishes only barcodes that the latest result did not hold.
 */
enum class QRScanningMode {
    CONTINUOUS,
    SINGLE
}
