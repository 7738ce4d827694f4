/*
 * Holds a parking message with an optional price detail and note for display. Its constructor may
 * replace the message text depending on the park info.
 */
package app.parking

import android.content.Context

import com.mitavik.parkcolumbus.R

import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.zone.ParkInfo

class ParkingMessage(
    context: Context,
    info: ParkInfo?,
    priceDetail: PriceDetail? = null,
    message: String,
    note: String? = null
) : ParkingSessionBase() {
    private val context: Context = context
    val priceDetail: PriceDetail? = priceDetail
    var message: String = message
        private set
    val note: String? = note
    var extraInfo: String = ""
        private set

    /**
     * Only park info that is present and not start-duration swaps in the localized start-stop
     * text. A null info or a start-duration info leaves the message as passed.
     */
    init {
        if (info != null) {
            if (info.isStartDuration) {
                setupBase()
            } else {
                setupStartStopMessage()
            }
        } else {
            setupBase()
        }
    }

    fun setupBase() {}

    /**
     * Terms and conditions count as present only when extraInfo holds some text.
     */
    fun hasTermsAndConditions(): Boolean = extraInfo.isNotEmpty()

    fun setupStartStopMessage() {
        message = context.resources.getString(R.string.start_stop_msg)
    }
}
