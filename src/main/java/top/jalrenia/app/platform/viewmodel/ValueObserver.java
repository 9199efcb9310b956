package top.jalrenia.app.platform.viewmodel;

import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * base implementation for LiveData observer onChange(value)
 *
 * @param <T> type for the value observed
 */
public abstract class ValueObserver<T> implements Observer<T> {

    @Override
    public void onChanged(@Nullable T value) {
        // A null value goes to onEmpty, for example the reset posted after each action. By default
        // onEmpty does nothing.
        if (value == null) {
            onEmpty();
        } else {
            onValue(value);
        }
    }

    protected abstract void onValue(@NonNull T value);

    protected void onEmpty(){};
}
