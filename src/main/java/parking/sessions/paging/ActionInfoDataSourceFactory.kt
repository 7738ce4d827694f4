/*
 * Paging factory that builds a new page-keyed source on each create call and keeps it as the
 * latest. It then posts that source to LiveData so observers can get hold of the current one.
 */
package parking.sessions.paging

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import io.mitavik.api.shared.models.ActionInfo

class ActionInfoDataSourceFactory(
    private val application: Application
) : DataSource.Factory<Long, ActionInfo>() {
    val sourceLiveData = MutableLiveData<ActionInfoPageKeyedDataSource>()
    private lateinit var latestSource: ActionInfoPageKeyedDataSource
    override fun create(): DataSource<Long, ActionInfo> {
        latestSource = ActionInfoPageKeyedDataSource(application)
        // postValue delivers the value on the main thread later, so observers may not see it right
        // away.
        sourceLiveData.postValue(latestSource)
        return latestSource
    }
}
