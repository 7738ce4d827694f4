/*
 * Draws a barcode into an ImageView. A WriterException is printed and leaves the current image in
 * place, while other exceptions propagate.
 */
package barcode.qr

import android.widget.ImageView
import com.google.zxing.WriterException

fun ImageView.showCode(
    codeType: BarcodeGenerator,
    codeValue: String,
    width: Int,
    height: Int
) {
    try {
        setImageBitmap(codeType.renderBitmap(codeValue, width, height))
    } catch (e: WriterException) {
        e.printStackTrace()
    }
}
