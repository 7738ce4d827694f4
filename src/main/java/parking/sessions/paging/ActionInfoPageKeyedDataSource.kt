/*
 * Loads past sessions page by page from a remote API with blocking Retrofit calls, using 1-based
 * page numbers as keys. The first load fetches page 1 and returns 2 as the next key. Each later
 * load fetches its key and stops once that key equals the server's total page count. An I/O
 * failure yields an empty page with no next key, which ends paging. A null body also yields an
 * empty page but still advances. Loading backwards never calls its callback.
 */
package parking.sessions.paging

import android.app.Application
import java.io.IOException
import androidx.paging.PageKeyedDataSource
import com.mitavik.android.client.api.interfaces.MitaVikInterface
import io.mitavik.api.providers.APIInjectorUtils
import io.mitavik.api.shared.models.ActionInfo

class ActionInfoPageKeyedDataSource(application: Application) : PageKeyedDataSource<Long, ActionInfo>() {

    private var mitaVikInterface = APIInjectorUtils.instance.createPhxxService(application)
        .create(MitaVikInterface::class.java)

    override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<Long, ActionInfo>) {
        val response = try {
            mitaVikInterface.getPastSessions(1, params.requestedLoadSize)
                .execute()
                .body()
        } catch (e: IOException) {
            callback.onResult(emptyList(), null, null)
            return
        }

        callback.onResult(response?.actions ?: emptyList(), null, 2)
    }

    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<Long, ActionInfo>) {
        val response = try {
            mitaVikInterface.getPastSessions(params.key.toInt(), params.requestedLoadSize)
                .execute()
                .body()
        } catch (e: IOException) {
            callback.onResult(emptyList(), null)
            return
        }

        // For example, with totalPages 3, loading key 3 returns no next key, while key 2 returns
        // 3.
        val nextPage = if (response != null && params.key.toInt() == response.totalPages) {
            null
        } else {
            params.key + 1
        }
        callback.onResult(response?.actions ?: emptyList(), nextPage?.toInt()?.toLong())
    }

    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<Long, ActionInfo>) {
        // ignore
    }
}
