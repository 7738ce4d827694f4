package com.mitavik.ondemand.legacy.api.dataobjects.accesscode

/** The account's access code (account/barcode), shown as a QR code. */
data class QRCode(val code: String? = null)
