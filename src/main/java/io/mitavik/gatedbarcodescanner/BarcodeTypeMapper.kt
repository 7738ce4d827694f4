package io.mitavik.gatedbarcodescanner

import io.mitavik.networking.shared.BarcodeType

object BarcodeTypeMapper {
    // Maps a scanned barcode format flag to the backend barcode type
    fun toBarcodeType(format: Int): BarcodeType {
        // Only these exact values match; a combined or other value returns UNKNOWN, which
        // processBarcode ignores.
        return when (format) {
            1, 2, 4 -> BarcodeType.BARCODE
            16 -> BarcodeType.DATAMATRIX
            256 -> BarcodeType.QRCODE
            2048 -> BarcodeType.STRIPE
            else -> BarcodeType.UNKNOWN
        }
    }
}
