/*
 * Fills three LiveData fields once, at construction: the app name, the version name prefixed with
 * "v ", and a label that is set only when the version name begins with "0.0.".
 */
package top.jalrenia.app.business.setting.about

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import top.jalrenia.app.platform.utils.AppUtils

class AboutViewModel : ViewModel() {
    val version: MutableLiveData<String> = MutableLiveData()
    val name: MutableLiveData<String> = MutableLiveData()
    val label = MutableLiveData<String>()

    init {
        // A null app name becomes "", so the bound text never receives null.
        name.value = AppUtils.getAppName()?.toString() ?: ""
        version.value = "v " + AppUtils.getAppVersionName()
        // For example, "0.0.3" gets the label, while "0.1.0" and "1.0.0" get "".
        label.value = if (AppUtils.getAppVersionName().startsWith("0.0.")) "公测版" else ""
    }
}
