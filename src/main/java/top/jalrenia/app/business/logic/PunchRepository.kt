/*
 * Records punches and builds per-task views over the task and record stores, using RxJava
 * Observables that do their work on background schedulers and hand results to the Android main
 * thread. punch builds a record for today and saves it synchronously, and punchAsync wraps it as a
 * one-shot stream. loadAllTasks and loadTaskRecords map observed task models into TaskInfo
 * summaries and numbered TaskDayInfo rows. Make-up punching for past days is split: canPunch and
 * checkSupplement decide whether a day may be filled, and supplementPunch writes the record for a
 * given day start. Record timestamps come from SntpClock.
 */
package top.jalrenia.app.business.logic

import com.meituan.android.time.SntpClock
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import top.jalrenia.app.business.database.RecordRepository
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.business.model.TaskDayInfo
import top.jalrenia.app.business.model.TaskInfo
import top.jalrenia.app.business.model.builder.PunchRecordBuilder
import top.jalrenia.app.business.model.daysToMillis
import top.jalrenia.app.business.punch.makeup.MakeupRule
import top.jalrenia.app.business.punch.makeup.NormalUserMakeupRule
import top.jalrenia.app.business.punch.makeup.TimeLightMakeupRule
import top.jalrenia.app.business.stats.RecordStats
import top.jalrenia.app.platform.utils.DateUtils

object PunchRepository {
    /**
     * Punch Card
     *
     * @return observable with record id
     */
    fun punchAsync(taskId: Long, content: String = ""): Observable<Long> {
        // Emits a single id and completes; subscribeOn moves the database work of punch onto the
        // io scheduler, and the id may be 0 when the task is missing.
        return Observable.create<Long> { subscriber ->
            subscriber.onStart()
            subscriber.onNext(punch(taskId, content))
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Punch Card
     *
     * @return id of the new record, or 0 if the task doesn't exist
     */
    fun punch(taskId: Long, content: String): Long {
        // An unknown task id yields 0 rather than an error, so callers must treat 0 as "nothing
        // punched".
        val results = TaskRepository.findTasksById(taskId)
        if (results.isEmpty()) {
            return 0L
        }
        // Only the first matching task is used if the lookup returns several.
        val taskModel = results[0]
        // Normal punches take the remaining fields from today(); supplementPunch sets time
        // explicitly instead.
        val record = PunchRecordBuilder()
            .taskId(taskId)
            .content(content)
            .punchStyle(taskModel.defaultPunchStyle)
            .createdAt(SntpClock.currentTimeMillis())
            .updatedAt(SntpClock.currentTimeMillis())
            .today()
            .build()
        // The id returned is the one read from the record after it has been saved.
        RecordRepository.saveRecord(record)
        return record.id
    }

    /**
     * Each emitted task list is flattened to single models, mapped to TaskInfo, then gathered back
     * into one list sorted by sort in descending order, e.g. sorts 3 and 7 come out as 7 then 3.
     */
    fun loadAllTasks(): Observable<List<TaskInfo>> {
        return TaskRepository.observeActiveTasks()
            .observeOn(Schedulers.newThread())
            .flatMap { taskModels -> Observable.from(taskModels) }
            .map { taskModel ->
                val id: Long = taskModel.taskId
                val name: String = taskModel.name ?: ""
                val desc: String = taskModel.desc ?: ""
                // A task without images gets an empty string instead of null.
                val image  = if (taskModel.images != null && taskModel.images.size > 0) taskModel.images[0] else ""
                val theme: String = taskModel.theme ?: ""
                val sort: Int = taskModel.sort
                val punchInterval: Int = taskModel.punchInterval
                val history: List<RecordModel> = taskModel.records
                // True when the task's interval, converted from days to milliseconds, has elapsed
                // according to RecordStats over the task's records.
                val canPunch: Boolean = RecordStats.hasElapsedSince(
                    history,
                    daysToMillis(taskModel.punchInterval)
                )
                val latestDate: Long = RecordStats.latestDate(history)

                val days: Int = RecordStats.countDays(history)
                val recordMaxCount: Int = RecordStats.longestStreak(history)

                TaskInfo(
                    id,
                    name,
                    desc,
                    image,
                    theme,
                    sort,
                    punchInterval,
                    canPunch,
                    latestDate,
                    days,
                    recordMaxCount
                )
            }
            .toSortedList { o1, o2 -> o2.sort - o1.sort }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Records sharing a timestamp are collapsed and the rest ordered by time, so each row's index
     * counts the task's punches from the earliest; each row's date is normalised to the start of
     * its day.
     */
    fun loadTaskRecords(taskId: Long): Observable<List<TaskDayInfo>> {
        return TaskRepository.observeTask(taskId)
            .observeOn(Schedulers.newThread())
            .map<List<TaskDayInfo>> { taskModel ->
                val history: List<RecordModel> = removeDuplicates(taskModel.records)
                val list: MutableList<TaskDayInfo> = ArrayList(history.size)
                // Numbering starts at 1, so three records become days 1, 2 and 3.
                var i = 1
                for (record in history) {
                    list.add(
                        TaskDayInfo(
                            taskModel.taskId,
                            DateUtils.getDayStart(record.time),
                            taskModel.name ?: "未知",
                            i++,
                            record.content ?: "",
                            record.createdAt,
                            record.createType
                        )
                    )
                }
                list
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * A day qualifies only if its start is on or after the task's creation time and strictly
     * before today's start, and no record exists yet for that task and day; for example, a task
     * created at noon yesterday rejects yesterday, because yesterday's start is earlier than the
     * creation time.
     */
    fun canPunch(taskId: Long, dayTime: Long): Observable<Boolean> {
        val dayStart = DateUtils.getDayStart(dayTime)
        return TaskRepository.observeTask(taskId)
            .map { taskModel ->
                dayStart >= taskModel.createdAt && dayStart < DateUtils.getTodayStart()
            }
            .observeOn(Schedulers.newThread())
            .map { mayPunch ->
                val record = RecordRepository.findRecordByPair(taskId, dayStart)
                mayPunch && record == null
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Runs the shared rule chain once on a new thread and emits its verdict.
     */
    fun checkSupplement(taskId: Long, time: Long): Observable<Boolean> {
        return Observable.create<Boolean> { subscriber ->
            subscriber.onStart()
            subscriber.onNext(supplementCheckChain.accepts(taskId, time))
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Supplement punch
     *
     * @param time day start
     * @return observable with punched id
     */
    fun supplementPunch(taskId: Long, time: Long): Observable<Long> {
        // The record is placed on the given day through dayStart instead of today(), with empty
        // content; it does not check for an existing record itself, so canPunch or checkSupplement
        // is expected to be consulted first.
        return TaskRepository.observeTask(taskId)
            .observeOn(Schedulers.newThread())
            .map { taskModel ->
                PunchRecordBuilder().taskId(taskId)
                    .content("")
                    .punchStyle(taskModel.defaultPunchStyle)
                    .createdAt(SntpClock.currentTimeMillis())
                    .updatedAt(SntpClock.currentTimeMillis())
                    .dayStart(time)
                    .build()
            }
            .map { record ->
                RecordRepository.saveRecord(record)
                record.id
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Built once on first access and shared by every caller of checkSupplement.
     */
    val supplementCheckChain: MakeupRule by lazy {
        MakeupRule.build(NormalUserMakeupRule(), TimeLightMakeupRule())
    }

    /**
     * Keeps the first record for each exact time value, then sorts ascending by time; times 5, 3,
     * 5 become 5, 3 and then 3, 5.
     */
    private fun removeDuplicates(records: List<RecordModel>): List<RecordModel> {
        val list: MutableList<RecordModel> = ArrayList()
        for (record in records) {
            if (!containsRecord(list, record)) {
                list.add(record)
            }
        }
        if (list.size > 1) {
            list.sortBy {
                it.time
            }
        }
        return list
    }

    /**
     * Linear scan that compares only time, ignoring every other field of the record.
     */
    private fun containsRecord(list: List<RecordModel>, record: RecordModel): Boolean {
        for (r in list) {
            if (r.time == record.time) {
                return true
            }
        }
        return false
    }
}
