/*
 * Holds a dialog's title, message and two button labels as observable values, with no logic or
 * defaults.
 */
package top.jalrenia.app.business.vm

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

class CommonDialogViewModel : ViewModel() {

    val title = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val positiveButton = MutableLiveData<String>()
    val negativeButton = MutableLiveData<String>()

}
