/*
 * Backs a profile screen. Nickname, avatar, totals and a login flag are observable fields with
 * placeholder starting values. The settings action goes to the screen through the callback, while
 * login and profile taps go straight to the shared passport service.
 */
package top.jalrenia.app.business.vm

import android.arch.lifecycle.MutableLiveData
import top.jalrenia.app.business.passport.PassportServiceHolder
import top.jalrenia.app.platform.viewmodel.Callback
import top.jalrenia.app.platform.viewmodel.CallbackType
import top.jalrenia.app.platform.viewmodel.CallbackViewModel

@CallbackType(MineInfoViewModel.MineInfoCallback::class)
class MineInfoViewModel : CallbackViewModel<MineInfoViewModel.MineInfoCallback>() {

    val nickname = MutableLiveData<String>()
    val avatar = MutableLiveData<String>()

    val totalDays = MutableLiveData<Int>()
    val totalCount = MutableLiveData<Int>()

    val showLogin = MutableLiveData<Boolean>()

    init {

        // avatar is left unset, so its observers receive nothing until it is first assigned.
        // showLogin starts true until some other code changes it.
        nickname.value = "..."
        totalDays.value = 0
        totalCount.value = 0

        showLogin.value = true
    }

    fun openSettings() {
        callback.onOpenSettings()
    }

    fun loginClicked() {
        PassportServiceHolder.passportService.login()
    }

    fun profileClicked() {
        PassportServiceHolder.passportService.profile()
    }

    interface MineInfoCallback : Callback {
        fun onOpenSettings()
    }

}
