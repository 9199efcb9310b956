/*
 * Moves records and tasks left in the default user's database into the current user's database.
 * checkMigration schedules a delayed check on the main thread. If the user is logged in online and
 * the default database has rows, a confirm dialog offers the move. Accepting shows a progress
 * dialog and runs MigrationWorker on a new thread, and MigrationProgressObserver receives its
 * progress values on the main thread. The shared migrating flag is set once the offer has been
 * shown, and after that later checks return early.
 */
package top.jalrenia.app.business.database.migration

import android.app.ProgressDialog
import android.support.v4.app.FragmentManager
import rx.Observable
import rx.Observer
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import top.jalrenia.app.business.database.session.DatabaseManager
import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.business.ui.dialog.CommonDialog
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.ToastUtils

object MigrationHelper {

    /**
     * Set to true after the offer dialog is shown. Nothing in this object resets it, so the offer
     * appears at most once per process.
     */
    private var migrating = false

    fun checkMigration(fragmentManager: FragmentManager, success: () -> Unit) {

        // 未提示过迁移时，2s后检测是否需要迁移
        if (migrating) {
            return
        }
        // The runnable checks the flag again when it fires, because several checks queued within
        // the 2000 ms window would all pass this first test.
        AppUtils.postToMainThreadDelayed(MigrationRunnable(success, fragmentManager), 2000)

    }


    /**
     * True when either table in the default user's database has at least one row. For example, 0
     * records and 3 tasks gives true.
     */
    private fun hasUnmigratedData(): Boolean {
        val recordCount = DatabaseManager.defaultUserSession.recordModelDao.count()
        val taskCount = DatabaseManager.defaultUserSession.taskModelDao.count()

        return recordCount > 0 || taskCount > 0
    }

    private fun migrateWithProgress(success: () -> Unit) {
        // With no top activity the dialog is null, so every dialog call below is skipped, but the
        // migration still runs.
        val dialog = AppUtils.getTopActivity()?.let { ProgressDialog(it) }
        dialog?.setCancelable(false)
        dialog?.setMessage("迁移数据中，请稍候...")
        dialog?.show()

        createMigrationObservable()
                .subscribe(MigrationProgressObserver(dialog, success))
    }

    /**
     * The DAO reads, inserts and deletes run on a fresh thread. Results are delivered on the main
     * thread, where the observer may update and dismiss the dialog.
     */
    private fun createMigrationObservable(): Observable<Int> {

        return Observable.create(MigrationWorker)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private class MigrationRunnable(private val success: () -> Unit, private val fragmentManager: FragmentManager) : Runnable {
        override fun run() {
            if (migrating) {
                return
            }
            if (PassportServiceHolder.passportService.isOnlineLogin() && hasUnmigratedData()) {

                val recordCount = DatabaseManager.defaultUserSession.recordModelDao.count()
                val taskCount = DatabaseManager.defaultUserSession.taskModelDao.count()
                // Only one kind is named, and records come first. 5 records and 2 tasks gives
                // 5条打卡记录, and 0 records with 2 tasks gives 2个目标.
                val migratable: String? = if (recordCount > 0) "${recordCount}条打卡记录" else "${taskCount}个目标"
                val nickname = PassportServiceHolder.passportService.loginUser().nickname

                CommonDialog.Builder()
                        .useConfirmDefaults()
                        .setContent("检测到您有${migratable}可迁移到当前帐号: $nickname")
                        .setPositiveText("现在迁移")
                        .setPositiveListener(object : CommonDialog.OnDialogClickListener {
                            override fun onClick(dialog: CommonDialog) {
                                dialog.dismiss()
                                migrateWithProgress(success)
                            }
                        })
                        .setNegativeText("再说吧")
                        .setNegativeListener(object : CommonDialog.OnDialogClickListener {
                            override fun onClick(dialog: CommonDialog) {
                                dialog.dismiss()
                            }
                        })
                        .build()
                        .show(fragmentManager, "dialog_migrate")
                // Set right after show, whatever the user picks, so tapping 再说吧 also stops later
                // offers.
                migrating = true
            }
        }

    }

    private object MigrationWorker : Observable.OnSubscribe<Int> {
        override fun call(subscriber: Subscriber<in Int>) {
            migrateData(subscriber)
        }

        private fun migrateData(subscriber: Subscriber<in Int>) {
            subscriber.onStart()
            // 读取所有的数据
            subscriber.onNext(0)
            // Both tables are copied before anything is deleted, so if a read or insert throws,
            // the source rows have not yet been removed.
            val recordList = DatabaseManager.defaultUserSession.recordModelDao.queryBuilder().list()
            subscriber.onNext(15)
            DatabaseManager.currentUserSession.recordModelDao.insertInTx(recordList)
            subscriber.onNext(30)

            val taskList = DatabaseManager.defaultUserSession.taskModelDao.queryBuilder().list()
            subscriber.onNext(45)
            DatabaseManager.currentUserSession.taskModelDao.insertInTx(taskList)
            subscriber.onNext(60)

            // 最后删除所有记录
            DatabaseManager.defaultUserSession.taskModelDao.deleteAll()
            subscriber.onNext(80)

            DatabaseManager.defaultUserSession.recordModelDao.deleteAll()
            subscriber.onNext(90)

            subscriber.onNext(100)
            subscriber.onCompleted()
        }
    }

    private class MigrationProgressObserver(private val dialog: ProgressDialog?, private val success: () -> Unit) : Observer<Int> {
        /**
         * Appends the value as a percent; for example, 45 shows the message followed by 45%.
         */
        override fun onNext(progress: Int?) {
            dialog?.setMessage("迁移数据中，请稍候..." + progress + "%")
        }

        override fun onCompleted() {
            dialog?.dismiss()
            ToastUtils.show("恭喜！数据迁移成功！")
            success()
        }

        /**
         * Unlike onCompleted, this path never calls success, so the caller's callback runs only
         * after a full migration.
         */
        override fun onError(e: Throwable?) {
            dialog?.dismiss()
            ToastUtils.show("抱歉！数据迁移失败！")
        }

    }
}
