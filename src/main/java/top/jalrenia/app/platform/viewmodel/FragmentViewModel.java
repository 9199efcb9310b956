/*
 * A ViewModel subclass whose onCleared only delegates to the base class.
 */
package top.jalrenia.app.platform.viewmodel;

import android.arch.lifecycle.ViewModel;

public class FragmentViewModel extends ViewModel {
    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
