/*
 * Shows the user's profile and check-in statistics on one page of a view pager. onCreate builds
 * the MineInfoViewModel with this fragment as its callback, so the ViewModel can ask the fragment
 * to open settings. onViewCreated binds the ViewModel, loads the avatar whenever it changes and
 * registers for user-info updates before the first load. onLazyLoad then fills the login flag,
 * nickname, avatar, day count and calendar. It runs again on every user-info update.
 */
package top.jalrenia.app.business

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import rx.functions.Action1
import top.jalrenia.app.business.base.BaseViewPagerFragment
import top.jalrenia.app.business.binding.MineBinding
import top.jalrenia.app.business.logic.TaskStatistics
import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.business.setting.SettingsActivity
import top.jalrenia.app.business.vm.MineInfoViewModel
import top.jalrenia.app.export.UserInfo
import top.jalrenia.app.export.UserService
import top.jalrenia.app.platform.image.ImageLoader
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.viewmodel.CallbackViewModelFactory

class MineFragment : BaseViewPagerFragment<MineBinding>(), MineInfoViewModel.MineInfoCallback {

    /**
     * Assigned in onCreate, which always runs before onViewCreated and onLazyLoad use it.
     */
    private lateinit var mViewModel: MineInfoViewModel

    /**
     * Ignores the user it is given and reruns the whole onLazyLoad, so login state and statistics
     * are refreshed together.
     */
    private val userInfoCallback: UserService.UserInfoCallback = object : UserService.UserInfoCallback {
        override fun update(user: UserInfo?) {
            onLazyLoad()
        }
    }

    /**
     * The ViewModel calls this through the callback set in onCreate, and settings is opened for a
     * result with request code 1001.
     */
    override fun onOpenSettings() {
        startActivityForResult(Intent(context, SettingsActivity::class.java), 1001);
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_mine
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModel
        mViewModel = ViewModelProviders.of(this, CallbackViewModelFactory()).get(MineInfoViewModel::class.java)
        mViewModel.setCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = mViewModel

        // The observer is tied to the fragment's lifecycle, and null or empty avatar strings are
        // skipped so an unset value never reaches the image loader.
        mViewModel.avatar.observe(this, Observer {

            if (!TextUtils.isEmpty(it)) {

                ImageLoader.getInstance().load(it, binding.mineStats.avatarView, 12)

            }
        }
        )

        // Sets the count to 0 before any statistics arrive, so the binding shows zero instead of
        // an empty value.
        mViewModel.totalCount.value = 0

        // Registers the callback so later user-info changes trigger a reload.
        PassportServiceHolder.passportService.userInfo(userInfoCallback)

        // Loads once right away instead of waiting for an update from the passport service.
        onLazyLoad()
    }

    override fun onResume() {
        super.onResume()

        PassportServiceHolder.passportService.forceRefresh()
    }

    override fun onLazyLoad() {

        val login = PassportServiceHolder.passportService.isLogin()
        // The login prompt is shown only while no user is logged in.
        mViewModel.showLogin.value = !login

        if (login) {

            // 更新用户信息
            PassportServiceHolder.passportService.fetchLoginUser(object : UserService.UserInfoCallback {
                override fun update(user: UserInfo?) {
                    if (user == null) {
                        return
                    }

                    // Falls back to the phone number when the nickname is empty, e.g. nickname ""
                    // and a phone number set shows the phone number.
                    mViewModel.nickname.value = if (user.nickname.isEmpty()) user.phone else user.nickname
                    mViewModel.avatar.value = user.avatar

                }

            })
        }

        // 加载统计时间
        TaskStatistics.loadMostPunchDays().subscribe(
                RxUtils.subscriber(Action1 { days: Int ->

                    mViewModel.totalDays.value = days

                }))


        // The statistics loads run whether or not a user is logged in, and the calendar list goes
        // straight to the view without passing through the ViewModel.
        TaskStatistics.loadRecordCalendars().subscribe(RxUtils.subscriber(
                Action1 { calendars ->
                    binding.calendarView.submitList(calendars)
                }))

    }
}
