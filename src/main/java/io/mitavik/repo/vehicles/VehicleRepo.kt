/*
 * Keeps a local vehicle cache in step with a remote API. Writes go to the network first, and the
 * cache changes only when that call returns no error. Single-vehicle and snapshot reads come only
 * from the local DAO, while fetchVehicles replaces the cache with the server's list. Every list is
 * ordered default vehicle first.
 */
package io.mitavik.repo.vehicles

import com.google.gson.Gson
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import io.mitavik.api.shared.repo.safelyRequestNetworkResult
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.vehicles.utils.toEntity
import io.mitavik.repo.vehicles.utils.toVehicle
import io.mitavik.repo.vehicles.utils.toVehicleEntityList
import io.mitavik.repo.vehicles.utils.toVehicleList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import vehicle.VehicleDao
import vehicle.VehicleEntity
import vehicle.syncVehicles
import kotlin.coroutines.CoroutineContext

class VehicleRepo(
	internal val vehicleInterface: VehicleInterface,
	private val vehicleDao: VehicleDao,
	override val connectivityStatus: ConnectivityStatus,
	override val gson: Gson,
	override val dispatcher: CoroutineContext
) : Repo {
	suspend fun addVehicle(vehicle: Vehicle): APIResult<VehicleIdResponse> {
		return withContext(dispatcher) {
			val result = safelyRequestNetworkResult { vehicleInterface.addVehicle(vehicle) }
			if (result.error != null) {
				return@withContext result
			}
			else result.success?.apply {
				// The server-issued id is written into the caller's Vehicle before conversion, so
				// the cached entity carries that id; a null entity skips the insert.
				vehicle.vehicleId = id
				val newEntity: VehicleEntity = vehicle.toEntity() ?: return@withContext result
				vehicleDao.insert(newEntity)
			}
			result
		}
	}
	
	suspend fun deleteVehicle(vehicleId: Int): APIResult<ResponseBody> =
		withContext(dispatcher) {
			val result = safelyRequestNetworkResult { vehicleInterface.deleteVehicle(vehicleId) }
			if (result.error != null) {
				return@withContext result
			}
			// The local row is removed only after the network delete succeeded.
			vehicleDao.deleteById(vehicleId)
			
			result
		}
	
	suspend fun fetchVehicles(): APIResult<List<Vehicle>> =
		withContext(dispatcher) {
			val result = safelyRequestNetworkResult { vehicleInterface.getVehicles() }
			result.success?.let {
				val vehicles: List<Vehicle> = it.vehicles
					.sortedBy { vehicle -> !vehicle.isDefault() }
				vehicleDao.syncVehicles(vehicles.toVehicleEntityList())
				return@withContext APIResult(vehicles)
			}
			// With no success body, the network error is passed on and the cache is left
			// untouched.
			return@withContext APIResult<List<Vehicle>>(error = result.error)
		}
	
	suspend fun getDefaultOrFirstVehicle(): Vehicle? =
		withContext(dispatcher) {
			// Falls back to whatever row the DAO returns as first when no default is stored.
			getDefaultVehicle()
				?: vehicleDao.getFirst()?.toVehicle()
		}
	
	suspend fun getDefaultVehicle(): Vehicle? =
		withContext(dispatcher) {
			vehicleDao.getDefault()?.toVehicle()
		}
	
	suspend fun getVehicle(vehicleId: Int): Vehicle? =
		withContext(dispatcher) {
			vehicleDao.getById(vehicleId)?.toVehicle()
		}
	
	suspend fun getVehicles(): List<Vehicle> =
		withContext(dispatcher) {
			vehicleDao.getAll().sortedBy { !it.isDefault }.toVehicleList()
		}
	
	suspend fun logout() =
		withContext(dispatcher) {
			vehicleDao.deleteAll()
		}
	
	suspend fun updateVehicle(vehicle: Vehicle): APIResult<ResponseBody> =
		withContext(dispatcher) {
			val result = safelyRequestNetworkResult { vehicleInterface.updateVehicle(vehicle.vehicleId, vehicle) }
			if (result.error != null) {
				return@withContext result
			}
			val entity = vehicle.toEntity() ?: return@withContext result
			vehicleDao.insert(entity)
			
			result
		}
	
	fun vehiclesStream(): Flow<List<Vehicle>> =
		flow {
			vehicleDao.stream().collect {
				// Each DAO emission is converted and re-sorted, so collectors see the same
				// ordering as getVehicles.
				emit(it.toVehicleList().sortedBy { vehicle -> !vehicle.isDefault() })
			}
		}
}
