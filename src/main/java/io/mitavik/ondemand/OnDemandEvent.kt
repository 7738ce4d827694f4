/*
 * Closed set of requests the on-demand flow sends to its handler. Because it is sealed, a when
 * over it can cover every case without an else branch.
 */
package io.mitavik.ondemand

import com.mitavik.ondemand.legacy.api.NewParkingActiveRequest
import io.mitavik.api.shared.models.PriceDetail
import io.mitavik.api.shared.models.zone.Zone
import io.mitavik.repo.payments.models.digitalpayments.DigitalPayPaymentInfo

sealed class OnDemandEvent {
    data class CreateParkingSessionWithGPay(
        val digitalPayPaymentInfo: DigitalPayPaymentInfo
    ) : OnDemandEvent()

    /**
     * Carries no data, so one shared instance serves every retry.
     */
    object RetryEvent : OnDemandEvent()

    /**
     * The active discounts arrive as one String, not as a list.
     */
    data class LoadInitialData(
        val activeRquest: NewParkingActiveRequest,
        val activeDiscountList: String
    ) : OnDemandEvent()

    /**
     * Payment method and vehicle state are passed as plain strings, next to the typed zone and
     * price.
     */
    data class LogStartZoneTransactionEventAction(
        val zone: Zone,
        val priceDetail: PriceDetail,
        val hasLocationPermission: Boolean,
        val paymentMethod: String,
        val vehicleState: String
    ) : OnDemandEvent()

    object ClearDataEvent : OnDemandEvent()
}
