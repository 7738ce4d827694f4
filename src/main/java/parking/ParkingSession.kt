/*
 * Process-wide singleton holding the current reservation zone and a screen-size string in memory
 * only, so both are lost when the process ends.
 */
package parking

import android.content.Context
import com.mitavik.android.client.api.ParkingActiveRequest
import io.mitavik.api.reservation.wire.reservation.ReservationZone

object ParkingSession {
    private var parkingActiveRequest: ParkingActiveRequest = ParkingActiveRequest()

    private var reservationZone: ReservationZone? = null

    private var screenSize: String? = null

    fun setFlag(enabled: Boolean) {
        // No-op.
    }

    fun setLabel(label: String?) {
        // No-op.
    }

    fun getReservationZone(): ReservationZone? {
        return reservationZone
    }

    /**
     * Height comes before width, as in 2400x1080. The result is not stored; getScreenSize returns
     * only what setScreenSize was given.
     */
    fun formatScreenResolution(context: Context): String {
            return "${context.resources.displayMetrics.heightPixels}x${context.resources.displayMetrics.widthPixels}"
    }

    fun getScreenSize(): String? {
        return screenSize
    }

    fun setReservationZone(reservationZone: ReservationZone?) {
        this.reservationZone = reservationZone
    }

    fun setScreenSize(screenSize: String?) {
        this.screenSize = screenSize
    }

}
