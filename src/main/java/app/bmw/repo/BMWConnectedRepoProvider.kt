/*
 * Assembles a BMWConnectedRepo from parts supplied by the shared DefaultApiServiceFactory
 * instance: a BMWInterface created from the factory's BMW service, a context helper, a
 * connectivity status object and the factory's default Gson. Nothing is kept between calls, so
 * each createRepo call asks the factory again.
 */
package app.bmw.repo

import android.content.Context
import com.mitavik.vehicles.api.bmw.repo.BMWConnectedRepo
import com.mitavik.vehicles.api.bmw.repo.BMWInterface
import io.mitavik.api.providers.ApiServiceFactory
import io.mitavik.api.providers.DefaultApiServiceFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object BMWConnectedRepoProvider {
    private fun createBmwInterface(context: Context): BMWInterface =
        DefaultApiServiceFactory.instance.createBmwService(context)
            .create(BMWInterface::class.java)

    fun createRepo(context: Context): BMWConnectedRepo {
        val bmwi: BMWInterface = createBmwInterface(context)
        val apiServiceFactory: ApiServiceFactory = DefaultApiServiceFactory.instance

        val preferences = apiServiceFactory.createContextHelper(context)
        val status = apiServiceFactory.createConnectivityStatus(context)
        val gson = apiServiceFactory.defaultGson
        // Dispatchers.IO is the coroutine dispatcher meant for blocking work such as network and
        // disk access.
        val dispatcher: CoroutineDispatcher = Dispatchers.IO

        return BMWConnectedRepo(
            bmwi,
            preferences,
            status,
            gson,
            dispatcher
        )
    }
}
