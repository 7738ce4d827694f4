/*
 * Turns an integer config option into typed experiment variants; each getter reads the value with
 * default 0 and maps it through that enum's fromValue.
 */
package io.mitavik.ondemand.confirmation

import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.IntField

internal class ConfirmationVariantProvider(
    private val configProvider: ConfigBehavior,
) {
    /**
     * With the default 0 this yields Checkout; only 2 selects Dialog.
     */
    fun getPurchaseActionVariant(): PurchaseActionVariant =
        PurchaseActionVariant.fromValue(ConfigBehavior.getIntValue(IntField.VEHICLE_WARNING_MULTIVARIATE_TEST_OPTION, 0))

    fun getVehicleWarningVariant(): VehicleWarningVariant =
        VehicleWarningVariant.fromValue(ConfigBehavior.getIntValue(IntField.VEHICLE_WARNING_MULTIVARIATE_TEST_OPTION, 0))
}
