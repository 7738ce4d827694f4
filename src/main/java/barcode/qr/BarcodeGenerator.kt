/*
 * Produces barcode images. The sealed base class turns whatever encode returns into a
 * black-and-white Bitmap, and QrCodeGenerator supplies encode through ZXing's QRCodeWriter in QR
 * format. renderBitmap calls encode first and then paints the matrix one pixel at a time.
 */
package barcode.qr

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

sealed class BarcodeGenerator : BarcodeEncoder {
    object QrCodeGenerator : BarcodeGenerator() {
        val format: BarcodeFormat = BarcodeFormat.QR_CODE

        override fun encode(
            code: String,
            width: Int,
            height: Int
        ): BitMatrix {
            val writer = QRCodeWriter()

            return writer.encode(code, format, width, height)
        }

        override fun renderBitmap(code: String, width: Int, height: Int): Bitmap =
            super.renderBitmap(code, width, height)
    }

    /** Draws the encoded matrix as a black-on-white bitmap. */
    open fun renderBitmap(code: String, width: Int, height: Int): Bitmap {
        val result = encode(code, width, height)
        // The bitmap takes the matrix's own size rather than the requested width and height.
        val h = result.height
        val w = result.width

        // RGB_565 uses two bytes per pixel and has no alpha, which is enough for two opaque
        // colors.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)

        for (x in 0 until w) {
            for (y in 0 until h) {
                bitmap.setPixel(x, y, if (result.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }

        return bitmap
    }
}
