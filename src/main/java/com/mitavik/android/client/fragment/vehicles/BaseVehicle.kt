/*
 * Base for the vehicle screens. It gives them one VehiclesViewModel scoped to the vehicle
 * navigation graph, so every fragment in that graph shares state such as the BMW vehicle list. It
 * also reports a chosen vehicle back by storing it on parkViewModel, optionally logging an
 * analytics event and publishing a fragment result.
 */
package com.mitavik.android.client.fragment.vehicles

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navGraphViewModels
import app.analytics.events2.ChangeVehicleEvent
import app.bmw.repo.BMWConnectedRepoProvider
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.parkcolumbus.R
import com.mitavik.vehicles.VehiclesViewModel
import com.mitavik.vehicles.VehiclesViewModelFactory
import io.mitavik.analytics.constants.ParkingType
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.repo.vehicles.VehicleInjectorUtils

open class BaseVehicle : AppBaseFragment() {
    /**
     * Created lazily on first access and kept while the vehicle_graph back stack entry lives.
     * Without an activity, it falls back to NewInstanceFactory.
     */
    protected val sharedModel: VehiclesViewModel by navGraphViewModels(R.id.vehicle_graph) {
        activity?.let { activity ->
            VehiclesViewModelFactory(
                application = activity.application,
                vehicleRepo = VehicleInjectorUtils.getVehicleRepo(activity),
                bmwConnectedRepo = BMWConnectedRepoProvider.createRepo(activity)
            )
        } ?: ViewModelProvider.NewInstanceFactory()
    }

    /**
     * set a vehicle to a park detail screen
     */
    protected fun setSelectedVehicleResult(
        vehicle: Vehicle?,
        vehicleAdded: Boolean,
        flow: Int = 0
    ) {
        // A null vehicle leaves parkViewModel and results untouched.
        vehicle?.let {
            parkViewModel.vehicle = it

            // The change-vehicle event is logged only when the feature flag is off and flow is 0;
            // zone fields are interpolated as strings, so nulls appear as "null".
            if (!ConfigBehavior.isFeatureEnabled(FeatureFlag.NEW_ONDEMAND_ENABLED) &&
                flow == 0
            ) {
                val zone = parkViewModel.zone
                analyticsLogger.trackProduct(
                    ChangeVehicleEvent(
                        vehicleId = "${it.vehicleId}",
                        vehicleIsDefault = "${it.default}",
                        signageCode = "${zone.signageCode}",
                        internalZoneCode = "${zone.internalZoneCode}",
                        zoneLocationName = "${zone.locationName}",
                        supplierId = "${zone.supplierId}",
                        supplierName = "${zone.supplierName}",
                        parkingType = ParkingType.ZONE.value
                    )
                )
            }

            // Only flow 0 publishes the result, so other flows set parkViewModel.vehicle alone;
            // listeners read the "vehicle_value" and "vehicle_added" keys.
            if (flow == 0) {
                setFragmentResult(
                    "selected_vehicle",
                    bundleOf("vehicle_value" to it, "vehicle_added" to vehicleAdded)
                )
            }
        }
    }
}
