package com.mitavik.android.client.database.history

import app.actioninfo.toActionInfo
import app.actioninfo.toEntity
import android.os.AsyncTask
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.mitavik.android.client.ParkViewModel
import com.mitavik.android.client.api.repo.ParkingSessionRepo
import com.mitavik.ondemand.legacy.api.ParkingSessionResponse
import io.mitavik.api.shared.models.ActionInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Caches parking history in Room and pages it to the UI; the backend is queried only through
 * HistoryBoundaryCallback when the cached list runs out.
 */
class HistoryRepository(private val historyCacheDao: HistoryCacheDao) {

    /**
     * Loads the recent cached history.
     */
    suspend fun loadRecentsOnCurrentThread() : List<ActionInfoEntity> {
         // Runs the query in a child of the caller's scope, on the caller's dispatcher; it
         // suspends until loadRecents finishes and rethrows its failure.
         return coroutineScope { async { historyCacheDao.loadRecents() }.await()
        }
    }

    /**
     * Returns a builder, so the caller still has to call build(). With placeholders off, the list
     * size equals the items loaded, which the end-of-list check in HistoryBoundaryCallback relies
     * on.
     */
    fun initialize(): LivePagedListBuilder<Int, ActionInfo>{
        // configuration for paging
        val pagedListConfig = PagedList.Config.Builder()
                .setPageSize(HISTORY_PAGE_SIZE) // needs to be set to the numbers of items that will be loaded at a time
                .setEnablePlaceholders(false)
                .build()

        // build the paged list from the database and convert the data entity to ActionInfo
        return LivePagedListBuilder(historyCacheDao.getDataSource().map { it.toActionInfo() },  pagedListConfig)
    }

    fun clearHistory() {
        // Only queues the delete on an AsyncTask; this returns before any rows are removed.
        ClearHistoryAsyncTask(historyCacheDao).execute()
    }

    /**
     * Because clearHistory is asynchronous, the builder returned here can be created before the
     * old rows are gone.
     */
    fun rebuildHistory(): LivePagedListBuilder<Int, ActionInfo>{
        // first remove all previous items from database and then build new queue
        clearHistory()

        return initialize()
    }

    fun buildHistoryBoundaryCallback(parkViewModel: ParkViewModel): HistoryBoundaryCallback{
        return HistoryBoundaryCallback(historyCacheDao, parkViewModel)
    }

    companion object {
        /**
         * The boundary callback also hardcodes 10 as the request size and the short-page test, so
         * change those together with this.
         */
        const val HISTORY_PAGE_SIZE = 10    // num of items that will load when it gets to the end of the list

        /**
         * Only the first list argument is written; an empty list skips the DAO call entirely.
         */
        class UpdateAsyncTask(private val mAsyncTaskDao: HistoryCacheDao): AsyncTask<List<ActionInfoEntity>, Void, Void>(){
            override fun doInBackground(vararg params: List<ActionInfoEntity>): Void? {
                if(params[0].isEmpty()){
                    return null
                }
                mAsyncTaskDao.insertAll(params[0])
                return null
            }
        }

        class GetAllAsyncTask(private val mAsyncTaskDao: HistoryCacheDao): AsyncTask<Void?, Void?, DataSource.Factory<Int, ActionInfoEntity>>() {

            override fun doInBackground(vararg params: Void?): DataSource.Factory<Int, ActionInfoEntity> {
                return mAsyncTaskDao.getDataSource()
            }
        }

        class ClearHistoryAsyncTask(private val mAsyncTaskDao: HistoryCacheDao): AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg params: Void?): Void? {
                mAsyncTaskDao.clearHistory()
                return null
            }
        }

        /**
         * This boundary callback gets notified when user reaches to the edges of the list for example
         * when the database cannot provide any more data.
         */
        class HistoryBoundaryCallback(
                private val historyCacheDao: HistoryCacheDao,
                private val parkViewModel: ParkViewModel
        )
            : PagedList.BoundaryCallback<ActionInfo>() {

            /**
             * One thread, so inserts run one at a time in the order the responses arrive.
             */
            private val executor: ExecutorService = Executors.newSingleThreadExecutor()
            /**
             * Number of the last backend page fetched. Page 1 comes from onZeroItemsLoaded, so the
             * first end-of-list request asks for page 2.
             */
            private var lastUpdateSize = 1
            private var noMoreItems = false

            override fun onZeroItemsLoaded() {
                super.onZeroItemsLoaded()
                // An empty list, for example after clearHistory, re-enables fetching at the end of
                // the list.
                noMoreItems = false
                lastUpdateSize = 1
                parkViewModel.getPastSessions(1,
                        10, object : ParkingSessionRepo.ParkingSessionListener {
                    override fun onError(errorMessage: String) {
                        //if has errors don't show anything
                    }

                    override fun onSuccess(response: ParkingSessionResponse?) {
                        if (response != null && response.getActions() != null && response.getActions().isNotEmpty()){
                            // insert on a background thread so the UI thread is not blocked
                            executor.execute{
                                historyCacheDao.insertAll(response.getActions().map { action -> ActionInfoEntity.toEntity(action) })
                            }
                        }
                    }

                })
            }

            override fun onItemAtEndLoaded(itemAtEnd: ActionInfo) {
                super.onItemAtEndLoaded(itemAtEnd)
                // check to see if reached end of page, if yes, then it should fetch new sessions from backend
                // the paged list may not be available yet; skip in that case
                val historyList = try {
                    // value!! throws while the paged list has no value yet; the catch turns that
                    // into a skipped fetch.
                    parkViewModel.historyPagedListData.value!!.snapshot()
                } catch (e: Exception) {
                    return
                }

                // if there is no more items from response backend, do not fetch further
                if(noMoreItems == true) return

                //TODO is there any other way to check if reached end of list besides checking mod of page limit?
                // only fetch new items if the current size of the list is via page limit
                if(historyList.size % 10 > 0) return

                // For example, with lastUpdateSize 2 this requests page 3, and a non-empty reply
                // moves it to 3.
                parkViewModel.getPastSessions(lastUpdateSize+1,
                        10, object : ParkingSessionRepo.ParkingSessionListener {
                    override fun onError(errorMessage: String) {
                        //if has errors don't show anything
                    }

                    override fun onSuccess(response: ParkingSessionResponse?) {
                        if (response != null){
                            // check to see if response from backend has new session items
                            if (response.getActions() != null && response.getActions().isNotEmpty()){
                                // insert on a background thread so the UI thread is not blocked
                                executor.execute{
                                    historyCacheDao.insertAll(response.getActions().map { action -> ActionInfoEntity.toEntity(action) })
                                }
                                // updating the page number to fetch next when get to end of recycler view
                                lastUpdateSize += 1
                            }

                            // if reached the end of response backend, do not send more requests to fetch more data
                            if((response.getActions() == null) || (response.getActions().isEmpty())
                                    || (response.getActions().size < 10)) {
                                // A page under 10 actions, for example 7, is treated as the last
                                // one, so later end-of-list events send no request.
                                noMoreItems = true
                            }
                        }
                    }

                })
            }
        }
    }
}
