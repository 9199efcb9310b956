package top.jalrenia.app.business.task.diary

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.arch.paging.DataSource
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PageKeyedDataSource
import android.arch.paging.PagedList
import android.text.TextUtils
import top.jalrenia.app.business.database.RecordRepository
import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.platform.rx.RxUtils

class DiaryListViewModel : ViewModel() {

    /**
     * The first load asks for 20 items and later pages for 10, and a fetch starts within 20 items
     * of the end. Without placeholders, the list size equals the loaded count.
     */
    private val pagedListConfig = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setInitialLoadSizeHint(20)
            .setPageSize(10)
            .setPrefetchDistance(20)
            .build()

    val taskId = MutableLiveData<Long>()

    /**
     * Each new task id swaps in a freshly built paged list. A null id is treated as 0.
     */
    val pagedList = Transformations.switchMap(taskId) {
        LivePagedListBuilder(object : DataSource.Factory<Long, DiaryInfo>() {
            override fun create(): DataSource<Long, DiaryInfo> {
                return PageDataSource(it ?: 0)
            }
        }, pagedListConfig).build()
    }

    val emptyState = MutableLiveData<Boolean>()

    class PageDataSource(
            private val taskId: Long
    ) : PageKeyedDataSource<Long, DiaryInfo>() {

        // Records are filtered for empty content after fetching, so a page can hold fewer than
        // requestedLoadSize; the next key is the last fetched record's id, kept or not. A null
        // previous key means nothing loads before the first page. An empty result uses
        // Long.MAX_VALUE as the next key.
        override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<Long, DiaryInfo>) {
            RecordRepository.observeRecordsAfter(taskId, 0, params.requestedLoadSize)
                    .subscribe(RxUtils.subscriber<List<RecordModel>> { records ->
                        callback.onResult(diaries(records), null, records.lastOrNull()?.id ?: Long.MAX_VALUE)
                    })
        }

        override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<Long, DiaryInfo>) {
            if (params.key <= 0) {
                callback.onResult(emptyList(), null)
            }
        }

        // The next key is the last fetched id. Only a fetch that finds no record returns null and
        // ends paging; a page whose records all lack text goes on to the next.
        override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<Long, DiaryInfo>) {
            RecordRepository.observeRecordsAfter(taskId, params.key, params.requestedLoadSize)
                    .subscribe(RxUtils.subscriber<List<RecordModel>> { records ->
                        callback.onResult(diaries(records), records.lastOrNull()?.id)
                    })
        }

        private fun diaries(records: List<RecordModel>) =
                records.map(DiaryInfo.Converter::fromRecordModel).filter { !TextUtils.isEmpty(it.content) }
    }
}
