/*
 * Runs developer shortcuts that add payment cards and vehicles through the payment and vehicle
 * repositories. Each method wraps its work in a liveData builder, so the requests run once the
 * returned LiveData gets an active observer. Both card methods fetch payment methods, read billing
 * methods, refuse when multiple cards exist, then add the card.
 */
package com.mitavik.android.features.devoptions

import android.app.Application
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.payments.PaymentRepo
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.repo.vehicles.VehicleIdResponse
import io.mitavik.repo.vehicles.VehicleRepo
import io.mitavik.utils.loading.Error
import okhttp3.ResponseBody
import java.util.Random

@StabilityInferred(parameters = 0)
class DevOptionsViewModel(
    private val paymentRepo: PaymentRepo,
    private val vehicleRepo: VehicleRepo,
    application: Application
) : AndroidViewModel(application), LifecycleObserver {

    /**
     * Each call builds a new LiveData, so observing it sends one fresh add request.
     */
    fun addVisa(): LiveData<APIResult<ResponseBody?>> = liveData {
        // The return value is discarded; only the call's effect before reading billing methods is
        // relied on.
        paymentRepo.getPaymentMethods() // Prime the payment method repo
        val billingMethods = paymentRepo.getBillingMethods()
        val hasPrimary = BillingMethodFilters.hasCardStatus(billingMethods)
        // Stops before addCreditCard, so the emitted result carries only this error.
        if (BillingMethodFilters.hasMultipleCreditCards(billingMethods)) {
            emit(APIResult(error = Error("Error", "Already has two cards")))
            return@liveData
        }
        // The card is sent as SECONDARY when hasCardStatus matches a billing method, otherwise as
        // PRIMARY; the enum's name string is what is passed.
        val cardType = if (hasPrimary) CardInfo.CardStatus.SECONDARY.name else CardInfo.CardStatus.PRIMARY.name
        emit(paymentRepo.addCreditCard(cardType, "4111111111111111", "123", 1, 2025, "10001", "US"))
    }

    /**
     * Same flow as addVisa; only the card number sent differs.
     */
    fun addMC(): LiveData<APIResult<ResponseBody?>> = liveData {
        paymentRepo.getPaymentMethods() // Prime the payment method repo
        val billingMethods = paymentRepo.getBillingMethods()

        val hasPrimary = BillingMethodFilters.hasCardStatus(billingMethods)
        if (BillingMethodFilters.hasMultipleCreditCards(billingMethods)) {
            emit(APIResult(error = Error("Error", "Already has two cards")))
            return@liveData
        }
        val cardType = if (hasPrimary) CardInfo.CardStatus.SECONDARY.name else CardInfo.CardStatus.PRIMARY.name

        emit(paymentRepo.addCreditCard(cardType, "5555555555554444", "123", 1, 2025, "10001", "US"))
    }

    fun addBlacklistedVehicle(): LiveData<APIResult<VehicleIdResponse>> = liveData {
        val vehicle = Vehicle(0, "BLACKLIST1", "GA", "US", "", false, "")
        // The repository result is emitted unchanged.
        emit(vehicleRepo.addVehicle(vehicle))
    }

    fun addRandomVehicle(): LiveData<APIResult<String>> = liveData {
        // nextInt(999) yields 0 to 998 with no padding, so a draw of 42 gives the plate 42TESTV.
        val plate = "${Random().nextInt(999)}TESTV"
        val vehicle = Vehicle(0, plate, "GA", "US", "", false, "")
        val response = vehicleRepo.addVehicle(vehicle)
        // On success the emitted value is the generated plate, not the repository's response body.
        if (response.success != null) {
            emit(APIResult(success = plate))
        } else {
            emit(APIResult(error = Error("Error", response.error!!.message)))
        }
    }
}
