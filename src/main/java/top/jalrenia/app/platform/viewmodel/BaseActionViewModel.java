/*
 * Publishes one-off action strings: each is set on the LiveData and cleared to null at once, so
 * observers attaching later do not get it.
 */
package top.jalrenia.app.platform.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class BaseActionViewModel extends ViewModel {
    public final MutableLiveData<String> actionMessage = new MutableLiveData<>();
    
    public void postAction(String action) {
        actionMessage.setValue(action);
        actionMessage.setValue(null);
    }
}
