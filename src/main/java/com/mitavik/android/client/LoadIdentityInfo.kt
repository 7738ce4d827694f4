/*
 * Fills the view model's default vehicle and billing method, fetching each only when the identity
 * info says it is needed.
 */
package com.mitavik.android.client

import ixrelix.VehicleSelector
import io.mitavik.repo.payments.util.BillingMethodFilters

internal suspend fun ParkViewModel.loadIdentityInfo() {
    val (needsVehicle, needsPaymentMethod) = identityRepo.getIdentityInfo()
    // A field that is not needed keeps its current value.
    if (needsVehicle) {
        vehicle = vehicleRepo.getVehicles()
            .let(VehicleSelector::findDefaultVehicle)
    }
    if (needsPaymentMethod) {
        billingMethod = paymentRepo.getBillingMethods()
            .let(BillingMethodFilters::findMinByEffectiveOrder)
    }
}
