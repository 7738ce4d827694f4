/*
 * Contract for encoding a string into a ZXing BitMatrix of requested size.
 */
package barcode.qr

import com.google.zxing.common.BitMatrix

interface BarcodeEncoder {
    fun encode(
        code: String,
        width: Int,
        height: Int
    ): BitMatrix
}
