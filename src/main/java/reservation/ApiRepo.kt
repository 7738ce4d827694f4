/*
 * Repository implementing Repo, whose connectivity status, Gson and coroutine context come
 * straight from the constructor, alongside a private API client.
 */
package reservation

import android.content.res.Resources
import com.google.gson.Gson
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.shared.repo.ConnectivityStatus
import io.mitavik.api.shared.repo.Repo
import kotlin.coroutines.CoroutineContext

class ApiRepo(
    private val api: MitaVikInterface,
    resources: Resources,
    override val connectivityStatus: ConnectivityStatus,
    override val gson: Gson,
    override val dispatcher: CoroutineContext
) : Repo {

    companion object
}
