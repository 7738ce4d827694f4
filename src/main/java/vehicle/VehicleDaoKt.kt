/*
 * Deletes stored vehicles absent from the fetched list, then passes the whole list to insertAll.
 */
package vehicle

fun VehicleDao.syncVehicles(toVehicleEntityList: List<VehicleEntity>) {
    val fetchedIds = toVehicleEntityList.map { it.vehicleId }.toSet()
    val deletedVehicles = getAll().filter { it.vehicleId !in fetchedIds }

    deletedVehicles.map { it.vehicleId }.forEach { deleteById(it) }

    insertAll(toVehicleEntityList)
}
