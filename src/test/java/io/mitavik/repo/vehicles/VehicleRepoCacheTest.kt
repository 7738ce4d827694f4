/*
 * Checks that vehicles written straight into MitavikDB's vehicle table are read back through the
 * repo from VehicleInjectorUtils. The default vehicle comes first, is returned as the default, can
 * be found by id, and is gone after logout. The rows are written on Dispatchers.IO after a logout,
 * and the reads run in a second blocking block once the write has finished.
 */
package io.mitavik.repo.vehicles

import android.app.Application
import io.mitavik.database.mitavik.MitavikDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import vehicle.VehicleEntity

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VehicleRepoCacheTest {

    @Test
    fun vehiclesStoredInMitavikDbReadBackThroughTheRepoDefaultFirst() {
        val context = RuntimeEnvironment.getApplication()
        val repo = VehicleInjectorUtils.getVehicleRepo(context)
        runBlocking(Dispatchers.IO) {
            // Logout empties the repo's vehicles, as the last assertion shows, so the list
            // compared below holds only the two rows inserted here.
            repo.logout()
            MitavikDB.getInstance(context).vehicleDao().insertAll(listOf(
                VehicleEntity(7, "ABC123", "OH", "US", null, false, null),
                VehicleEntity(9, "XYZ987", "OH", "US", "Work car", true, null)
            ))
        }
        runBlocking {
            // Vehicle 9 is inserted second but carries the true flag, so it is expected at the
            // head of the list and as the default.
            assertEquals(listOf("XYZ987", "ABC123"), repo.getVehicles().map { it.vrn })
            assertEquals(9, repo.getDefaultOrFirstVehicle()?.vehicleId)
            assertEquals("Work car", repo.getVehicle(9)?.description)
            repo.logout()
            assertEquals(emptyList<String>(), repo.getVehicles().map { it.vrn })
        }
    }
}
