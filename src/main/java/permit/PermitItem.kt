package permit

/**
 * One part of a parking permit's QR panel: the code's text (which also names the lot colour) or
 * the alternate code shown beside it.
 */
sealed class PermitItem {
    data class QRCodeTextItem(val text: String) : PermitItem() {
        val color: String get() = text
    }

    data class QRCodeAlternateItem(val text: String) : PermitItem()
}
