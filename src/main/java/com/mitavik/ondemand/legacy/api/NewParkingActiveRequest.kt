/*
 * Mutable request model for starting or changing an on-demand parking session, filled in field by
 * field. Duration and zone together determine the time block: setting either runs syncTimeBlockId,
 * which asks OnDemandRepository.hasTimeBlockId for the block that matches them. The timeBlockId
 * getter also recomputes the block on every read. Assigning parkingSessionId marks the request as
 * belonging to a session, and id then exposes that session. readyForPricing and
 * hasDurationSelected report whether vehicle, payment and duration have non-zero values.
 */
package com.mitavik.ondemand.legacy.api

import android.text.TextUtils
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.api.utils.DurationOptionsSelection
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo
import com.google.gson.annotations.SerializedName

open class NewParkingActiveRequest {

    /**
     * The getters recompute timeBlockQuantity and timeBlockId, but these writes keep their backing
     * fields current, and reflection-based serializers such as Gson read backing fields. The field
     * is assigned before syncTimeBlockId so that the lookup sees the new duration.
     */
    var durationInMinutes: Int = 0
        set(durationInMinutes) {
            this.timeBlockQuantity = durationInMinutes.toString()
            this.zone?.let {
                this.timeBlockId =
                    OnDemandRepository.hasTimeBlockId(
                        it,
                        durationInMinutes
                    )
            }
            field = durationInMinutes
            syncTimeBlockId()
        }

    var timeBlockUnit = "Minutes"
    /**
     * Reads are derived from durationInMinutes, so a duration of 90 reads as "90" whatever was
     * stored.
     */
    var timeBlockQuantity: String? = null
        get() = durationInMinutes.toString()
    /**
     * Reads null when no zone is set or when the repository returns a null or empty id for this
     * zone and duration. Otherwise it returns that id, calling hasTimeBlockId twice per read.
     */
    var timeBlockId: String? = null
        get() {
            return zone?.let {
                if (!TextUtils.isEmpty(
                        OnDemandRepository.hasTimeBlockId(
                            it,
                            durationInMinutes
                        )
                    )
                )
                    OnDemandRepository.hasTimeBlockId(
                        it,
                        durationInMinutes
                    )
                else
                    null
            }
        }
    var pushToken: String? = null
    var device: String? = null
    var vehicleVrn: String? = null
    var orderId: String? = null
    var parkingStartTimeLocal: String? = null
    var parkingStopTimeLocal: String? = null
    var parkingStartTimeUtc: String? = null
    var parkingStopTimeUtc: String? = null
    var selectedDiscounts: String? = null
    var vehicleVrnState: String? = null
    var lat: String? = null
    var lon: String? = null
    var supplierVehicleTypeId: Int = 0
    var vehicleId: Int = 0
    /**
     * The zone is stored first so that syncTimeBlockId looks up against the new zone; setting null
     * clears the stored block id.
     */
    var zone: Zone? = null
        set(zone) {
            field = zone
            syncTimeBlockId()
        }
    var parkingActionId: Int = 0
    var selectedBillingMethodId: Int = 0
    var parkingActionType: Int = 1
    var spaceNumber = ""
    /**
     * Any assignment, even null, sets isHasParkingSession to true, and this setter never clears
     * it.
     */
    var parkingSessionId: Int? = null
        set(parkingSessionId) {
            this.isHasParkingSession = true
            field = parkingSessionId
        }
    var meterIntegrationLevel: String? = null

    /**
     * Null until parkingSessionId has been assigned at least once; after that it returns that
     * value, which may itself be null.
     */
    val id: Int?
        get() {
            return if (isHasParkingSession) {
                parkingSessionId
            } else null
        }

    @Transient
    var internalPaymentRecord: CardInfo? = null
    @Transient
    var internalVehicleRecord: Vehicle? = null
    @Transient
    var priceDetail: PriceDetail? = null
    var internalZoneCode: String? = null

    var reminder: Int = 0
    var digitalPayPaymentInfo: DigitalPayPaymentInfo? = null
    var durationOptionsSelection: DurationOptionsSelection? = null

    var isHasParkingSession: Boolean = false
    var isSpaceValidation: Boolean = false
    var isEdited: Boolean = false
    var isStartStop = false
    @SerializedName("accessCode")
    var accessCode = ""

    /**
     * Stores null rather than an empty string when the repository has no block for this zone and
     * duration.
     */
    private fun syncTimeBlockId() {
        this.timeBlockId = zone?.let {
            OnDemandRepository.hasTimeBlockId(it, durationInMinutes)
        }?.takeUnless { TextUtils.isEmpty(it) }
    }

    /**
     * For both payment and vehicle, an id of zero means nothing is selected.
     */
    private fun hasPaymentSelected(): Boolean {
        return selectedBillingMethodId != 0
    }

    private fun hasVehicleSelected(): Boolean {
        return vehicleId != 0
    }

    fun hasDurationSelected(): Boolean {
        return durationInMinutes != 0
    }

    /**
     * Duration is not required here; hasDurationSelected is a separate check.
     */
    fun readyForPricing(): Boolean {
        return hasVehicleSelected() && hasPaymentSelected()
    }

    /**
     * Prints under the name ParkingActiveRequest and leaves out timeBlockUnit, timeBlockQuantity
     * and timeBlockId.
     */
    override fun toString(): String {
        return "ParkingActiveRequest{" +
                "internalZoneCode='" + internalZoneCode + '\''.toString() +
                ", parkingActionType=" + parkingActionType +
                ", spaceNumber='" + spaceNumber + '\''.toString() +
                ", zone=" + zone +
                ", vehicleId=" + vehicleId +
                ", vehicleVrn='" + vehicleVrn + '\''.toString() +
                ", parkingSessionId=" + parkingSessionId +
                ", vehicleVrnState='" + vehicleVrnState + '\''.toString() +
                ", internalVehicleRecord=" + internalVehicleRecord +
                ", priceDetail=" + priceDetail +
                ", hasParkingSession=" + isHasParkingSession +
                ", isSpaceValidation=" + isSpaceValidation +
                ", digitalPayPaymentInfo=" + digitalPayPaymentInfo +
                ", durationOptionsSelection=" + durationOptionsSelection +
                ", durationInMinutes=" + durationInMinutes +
                ", device='" + device + '\''.toString() +
                ", pushToken='" + pushToken + '\''.toString() +
                ", selectedBillingMethodId=" + selectedBillingMethodId +
                ", internalPaymentRecord=" + internalPaymentRecord +
                ", selectedDiscounts='" + selectedDiscounts + '\''.toString() +
                ", lon='" + lon + '\''.toString() +
                ", lat='" + lat + '\''.toString() +
                ", supplierVehicleTypeId=" + supplierVehicleTypeId +
                ", orderId='" + orderId + '\''.toString() +
                ", parkingActionId=" + parkingActionId +
                ", meterIntegrationLevel='" + meterIntegrationLevel + '\''.toString() +
                ", isEdited=" + isEdited +
                ", parkingStartTimeLocal='" + parkingStartTimeLocal + '\''.toString() +
                ", parkingStopTimeLocal='" + parkingStopTimeLocal + '\''.toString() +
                ", parkingStartTimeUtc='" + parkingStartTimeUtc + '\''.toString() +
                ", parkingStopTimeUtc='" + parkingStopTimeUtc + '\''.toString() +
                ", accessCode='" + accessCode + '\''.toString() +
                ", isStartStop=" + isStartStop + '\''.toString() +
                ", reminder=" + reminder +
                '}'.toString()
    }

    /**
     * Goes through the durationInMinutes setter, so the time block id is recomputed as well.
     */
    fun setDuration(durationInMinutes: Int) {
        this.durationInMinutes = durationInMinutes
    }
}
