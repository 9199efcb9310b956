/*
 * Holds an optional callback for a view model. getCallback returns the one set, or else a new
 * dynamic proxy of callbackClass whose methods each return a default chosen by return type, so
 * callers need no null check. callbackClass must be set beforehand, which CallbackViewModelFactory
 * does right after construction.
 */
package top.jalrenia.app.platform.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * ViewModel holding a callback; when none is set, a proxy returning default values is used.
 */
public class CallbackViewModel<T extends Callback> extends ViewModel {

    private T callback = null;

    private Class<? extends Callback> callbackClass;

    public void setCallback(@Nullable T callback) {
        this.callback = callback;
    }

    /**
     * Package-private, so only code in this package, such as the factory, sets the class.
     */
    void setCallbackClass(@NonNull Class<T> callbackClass) {
        if (callbackClass == null)
            throw new IllegalStateException("call back class cannot be null");

        this.callbackClass = callbackClass;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    protected T getCallback() {
        // A fresh proxy is built on each call while no callback is set; Proxy requires
        // callbackClass to be an interface.
        if (callback == null)
            return (T) Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class[]{callbackClass}, DefaultValueHandler.getInstance());
        else
            return callback;
    }

    @Override
    protected void onCleared() {
        callback=null;
    }

    private static class DefaultValueHandler implements InvocationHandler {

        private static DefaultValueHandler INSTANCE = new DefaultValueHandler();

        public static DefaultValueHandler getInstance() {
            return INSTANCE;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // equals, hashCode and toString on the proxy also come here, giving false, 0 and an
            // empty string.
            return defaultValue(method);
        }

        /**
         * For example, an int method yields 0, a String method "", and an Integer or void method
         * null.
         */
        Object defaultValue(Method method) {
            Class<?> returnType = method.getReturnType();
            if (returnType == Integer.TYPE)
                return 0;
            if (returnType == Boolean.TYPE)
                return false;
            if (returnType == Byte.TYPE)
                return (byte) 0;
            if (returnType == Short.TYPE)
                return (short) 0;
            if (returnType == Long.TYPE)
                return 0L;
            if (returnType == Character.TYPE)
                return (char) 0;
            if (returnType == Float.TYPE)
                return 0f;
            if (returnType == Double.TYPE)
               return 0d;
            if (returnType == String.class)
                return "";
            return null;
        }
    }
}
