package io.mitavik.networking.shared

import com.google.gson.annotations.SerializedName

/**
 * The kind of code printed on a gate ticket, as the backend names it.
 */
enum class BarcodeType {
    @SerializedName("Unknown")
    UNKNOWN,
    @SerializedName("Barcode")
    BARCODE,
    @SerializedName("DataMatrix")
    DATAMATRIX,
    @SerializedName("QrCode")
    QRCODE,
    @SerializedName("Stripe")
    STRIPE
}
