/*
 * Holds the inputs of the punch screen and submits either a normal or a make-up punch through
 * PunchRepository. Results go back to the screen through PunchCallback. Each submission waits one
 * second after the record id arrives, then starts a sync and switches to the main thread. Finally
 * it calls onTick with the id, or onError plus a toast.
 */
package top.jalrenia.app.business.punch.vm

import android.arch.lifecycle.MutableLiveData
import java.util.concurrent.TimeUnit
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import top.jalrenia.app.business.logic.PunchRepository
import top.jalrenia.app.business.sync.SyncManager
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.utils.ToastUtils
import top.jalrenia.app.platform.viewmodel.Callback
import top.jalrenia.app.platform.viewmodel.CallbackType
import top.jalrenia.app.platform.viewmodel.CallbackViewModel

@CallbackType(PunchNowViewModel.PunchCallback::class)
class PunchNowViewModel : CallbackViewModel<PunchNowViewModel.PunchCallback>() {

    val taskId = MutableLiveData<Long>()

    /**
     * Only the value 2 selects a make-up punch; any other value, including unset, makes a normal
     * punch.
     */
    val mode = MutableLiveData<Int>()

    /**
     * Read only by the make-up path, which passes it to supplementPunch.
     */
    val referenceTime = MutableLiveData<Long>()

    fun submitPunch() {
        // doOnNext sits before observeOn, so the sync starts on the delay's scheduler rather than
        // the main thread, and before onTick fires.
        if (mode.getValue() != 2) { // 正常签到
            // An unset task id or reference time is sent as 0.
            PunchRepository.punchAsync(taskId.getValue() ?: 0)
                    .delay(1, TimeUnit.SECONDS)
                    .doOnNext(PunchSync)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RxUtils.subscriber(
                            Action1<Long> { callback.onTick(it) },
                            Action1<Throwable> {
                                callback.onError()
                                ToastUtils.show("打卡失败")
                            })
                    )
        } else { // 补签
            PunchRepository
                    .supplementPunch(taskId.getValue() ?: 0, referenceTime.getValue() ?: 0)
                    .delay(1, TimeUnit.SECONDS)
                    .doOnNext(MakeupPunchSync)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RxUtils.subscriber(
                            Action1<Long> { callback.onTick(it) },
                            Action1<Throwable> {
                                callback.onError()
                                ToastUtils.show("补签失败")
                            })
                    )
        }
    }

    /**
     * onLater is raised only here; the punch streams report only ticks and errors.
     */
    fun later() {
        // Fires at once on the caller's thread, with no repository call.
        callback.onLater()
    }


    interface PunchCallback : Callback {
        fun onTick(recordId: Long)

        fun onLater()

        fun onError()
    }

    /**
     * Both sync actions ignore the record id and only call SyncManager.sync().
     */
    private object PunchSync : Action1<Long> {
        override fun call(recordId: Long?) {
            SyncManager.sync()
        }
    }

    private object MakeupPunchSync : Action1<Long> {
        override fun call(recordId: Long?) {
            SyncManager.sync()
        }
    }
}
