/*
 * Declares the suspending vehicle HTTP endpoints under the account path.
 */
package io.mitavik.repo.vehicles

import io.mitavik.api.shared.models.vehicle.Vehicle
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.POST

interface VehicleInterface {
    /**
     * Listing and adding use the plural "vehicles" collection path.
     */
    @GET("account/vehicles")
    suspend fun getVehicles(): VehicleResponse

    @POST("account/vehicles")
    suspend fun addVehicle(@Body vehicle: Vehicle): VehicleIdResponse

    /**
     * Updating and deleting use the singular "vehicle" path with an integer id, and their raw
     * response body is returned.
     */
    @PUT("account/vehicle/{vehicleId}")
    suspend fun updateVehicle(@Path("vehicleId") vehicleId: Int, @Body vehicle: Vehicle): ResponseBody

    @DELETE("account/vehicle/{vehicleId}")
    suspend fun deleteVehicle(@Path("vehicleId") vehicleId: Int): ResponseBody
}
