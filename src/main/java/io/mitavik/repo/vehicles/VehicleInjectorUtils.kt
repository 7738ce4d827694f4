/*
 * Builds a VehicleRepo with the services and data sources it needs, so callers don't have to. It
 * joins a vehicle API client made by DefaultApiServiceFactory with the vehicle DAO, a connectivity
 * status, the shared Gson instance and the IO dispatcher.
 */
package io.mitavik.repo.vehicles

import android.content.Context
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.database.mitavik.MitavikDB
import kotlinx.coroutines.Dispatchers

object VehicleInjectorUtils {

    /**
     * Each call has the factory build a service first, then makes a new VehicleInterface
     * implementation from it.
     */
    private fun getVehicleInterface(context: Context): VehicleInterface {
        return DefaultApiServiceFactory.createPhxxService(context)
                .create(VehicleInterface::class.java)
    }

    /**
     * Each call returns a new VehicleRepo; only the DAO comes from the shared MitavikDB
     * instance.
     */
    fun getVehicleRepo(context: Context): VehicleRepo {
        return VehicleRepo(
                getVehicleInterface(context),
                MitavikDB.getInstance(context).vehicleDao(),
                DefaultApiServiceFactory.createConnectivityStatus(context),
                DefaultApiServiceFactory.defaultGson,
                Dispatchers.IO
        )
    }
}
