/*
 * Shows the given string as a QR code in this ImageView through showCode.
 */
package app.ui.util

import android.widget.ImageView
import barcode.qr.BarcodeGenerator
import barcode.qr.showCode

fun ImageView.loadQrCode(qrCodeNumber: String) {
    this.showCode(BarcodeGenerator.QrCodeGenerator, qrCodeNumber, 400, 400)
}
