/*
 * Supplies time from the SNTP service when it has a result and from a fallback clock otherwise;
 * syncing is left to the service.
 */
package app.clock

import app.time.FallbackClock
import app.time.KronosClock
import app.time.KronosTime
import com.lyft.kronos.internal.ntp.SntpService

class NtpBackedClock(
    private val ntpService: SntpService,
    private val fallbackClock: FallbackClock
) : KronosClock {

    /**
     * A null second field marks that the time came from the fallback clock, not from an NTP sync.
     */
    override val kronosTime: KronosTime
        get() = ntpService.currentTime()?.let { KronosTime(it.posixTimeMs, it.timeSinceLastNtpSyncMs) }
            ?: KronosTime(fallbackClock.nowMillis(), null)

    override fun syncNow() {
        ntpService.sync()
    }

    override fun nowMillis(): Long = super.nowMillis()

    override fun fallbackNowMillis(): Long = fallbackClock.fallbackNowMillis()
}
