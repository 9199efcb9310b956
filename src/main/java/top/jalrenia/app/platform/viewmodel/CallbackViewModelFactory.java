/*
 * Builds view models for a ViewModelProvider. A CallbackViewModel subclass gets its callback
 * interface from the callbackClass field if set, otherwise from its CallbackType annotation,
 * otherwise Callback itself; any other class goes to the default no-argument factory.
 */
package top.jalrenia.app.platform.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

public final class CallbackViewModelFactory extends ViewModelProvider.NewInstanceFactory implements ViewModelProvider.Factory {

    private Class<? extends Callback> callbackClass = null;

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (CallbackViewModel.class.isAssignableFrom(modelClass)) {
            try {
                Class<?> callbackType = this.callbackClass;
                if (callbackType == null) {
                    if (modelClass.isAnnotationPresent(CallbackType.class)) {
                        callbackType = modelClass.getAnnotation(CallbackType.class).value();
                    }
                    if (callbackType == null) {
                        callbackType = Callback.class;
                    }
                }
                // Needs an accessible no-argument constructor; otherwise the reflective exception
                // is wrapped in a RuntimeException.
                CallbackViewModel viewModel = (CallbackViewModel) modelClass.newInstance();
                // Set before returning, so getCallback has a class to proxy.
                viewModel.setCallbackClass(callbackType);
                return (T) viewModel;
            } catch (IllegalAccessException | InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }

        return super.create(modelClass);
    }
}
