/*
 * Holds one session record as serializable, mutable data, with its times kept as strings. The date
 * getters parse those strings with DATE_FORMAT_PATTERN on every read and cache nothing, so
 * reassigning startUtc or stopUtc changes the result at once. isCurrent and isUpcoming compare the
 * parsed UTC start and stop against nowDateUtc, which reads the system clock each time.
 */
package io.mitavik.api.shared.models

import io.mitavik.api.reservation.wire.reservation.ActiveReservationSession
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.utils.utils.DateFormats

import java.io.Serializable
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone

data class ActionInfo(
    var id: Int = 0,
    var zone: Zone? = null,
    var priceDetail: PriceDetail? = null,
    var car: Vehicle? = null,
    var spaceNumber: String? = null,
    var startUtc: String? = null,
    var stopUtc: String? = null,
    var startLocal: String? = null,
    var stopLocal: String? = null,
    var nowUtc: String? = null,
    var canStop: Boolean = false,
    var canExtend: Boolean = false,
    var timeZoneStandardName: String? = null,
    var identifier: Identifier? = null,
    var eventId: Int = 0,
    var masterId: Int = 0,
    var cultureCode: String? = null,
    var chargingCode: String? = null,
    var currency: String? = null,
    var currencySymbol: String? = null,
    var eventName: String? = null,
    var venueName: String? = null,
    var eventStartDateLocal: EventDate? = null,
    var eventStartDateUtc: EventDate? = null,
    var eventEndDateLocal: EventDate? = null,
    var eventEndDateUtc: EventDate? = null,
    var hasValidations: Boolean = false,
    var paidMinutes: Int = 0,
    var isCancelled: Boolean = false,
    var historicalPageNumber: Int = 1,
    var type: String? = null,
    var typeId: Int = 0,
    var gatedExternalUuid: String? = null,
    var internalZoneCode: String? = null,
    var cpsWalletUuid: String? = null,
    var cpsWalletType: String? = null,
    var cpsWalletTypeEntity: String? = null,
    var reminder: String? = null,
    var reminderMinutes: Int = 0,
    var billingMethodId: Int = 0
) : Serializable {

    /**
     * Copies only id, zone, UTC and local start and stop, identifier and price. Every other field
     * keeps its default.
     */
    constructor(session: ActiveReservationSession) : this() {
        id = session.id
        zone = Zone(session.zone)
        startUtc = session.startUtc
        stopUtc = session.stopUtc
        startLocal = session.startLocal
        stopLocal = session.stopLocal
        identifier = session.identifier
        priceDetail = PriceDetail(session.parkingPrice)
    }

    /**
     * Both bounds are strict, so a session whose start equals the current instant is neither
     * current nor upcoming. A null or badly formatted startUtc or stopUtc makes the parse throw.
     */
    fun isCurrent(): Boolean =
        nowDateUtc.isAfter(startDateUtc) && nowDateUtc.isBefore(stopDateUtc)

    /**
     * Zero is the field default, so a record whose eventId was never set counts as a non-event.
     */
    fun isEvent(): Boolean = eventId != 0

    /**
     * Reads only startUtc. A session with a null or unparsable stopUtc can still be tested here.
     */
    fun isUpcoming(): Boolean =
        startDateUtc.isAfter(nowDateUtc)

    /**
     * Taken from the system clock and moved to UTC on each read. The two reads inside isCurrent
     * can therefore differ by a few moments.
     */
    val nowDateUtc: ZonedDateTime
        get() {
            val formatter = DateFormats
                .getFormatterForTimeZone(CALENDAR_DATE_FORMAT_PATTERN, Locale.US, TimeZone.getTimeZone("UTC"))
            return ZonedDateTime.now().withZoneSameInstant(ZoneId.of("UTC"))
        }

    /**
     * LocalDateTime carries no zone, so this returns the stored wall-clock time unchanged. A null
     * startLocal throws.
     */
    val startDateLocal: LocalDateTime
        get() {
            return LocalDateTime.parse(
                this.startLocal,
                DateFormats.getFormatter(DATE_FORMAT_PATTERN, Locale.US)
            )
        }

    /**
     * The pattern has no offset field, so the zone of the result comes from the formatter that
     * DateFormats returns, not from the text.
     */
    val startDateUtc: ZonedDateTime
        get() {
            val formatter = DateFormats
                .getFormatterForTimeZone(DATE_FORMAT_PATTERN, Locale.US, TimeZone.getTimeZone("UTC"))
            return ZonedDateTime.parse(this.startUtc, formatter)
        }

    val stopDateLocal: LocalDateTime
        get() {
            return LocalDateTime.parse(
                this.stopLocal,
                DateFormats.getFormatter(DATE_FORMAT_PATTERN, Locale.US)
            )
        }

    val stopDateUtc: ZonedDateTime
        get() {
            val formatter = DateFormats
                .getFormatterForTimeZone(DATE_FORMAT_PATTERN, Locale.US, TimeZone.getTimeZone("UTC"))
            return ZonedDateTime.parse(this.stopUtc, formatter)
        }

    companion object {

        const val TYPE_ONDEMAND = 1
        const val TYPE_RESERVATION = 2

        /**
         * 24-hour time to whole seconds with no offset. Text with fractional seconds or a trailing
         * zone suffix will not match, and the getters that parse with it throw.
         */
        const val DATE_FORMAT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
        const val CALENDAR_DATE_FORMAT_PATTERN = "EEE MMM dd HH:mm:ss zzz yyyy"
        const val PUSH = "Push"
    }
}
