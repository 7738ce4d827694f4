package io.mitavik.cameraanalyzer.analyzers

/**
 * Barcode result from scanning.
 *
 * @param rawValue Parsed barcode data.
 * @param format Barcode type.
 */
public data class Barcode constructor(val rawValue: String, val format: Int)
