// Stand-in for MobSDK UMS's OperationCallback (not served here): the answer to a sign-in service
// call. Each outcome does nothing unless overridden.
package com.mob.ums;

public class OperationCallback<T> {

    public void onSuccess(T result) {
    }

    public void onFailed(Throwable throwable) {
    }

    public void onCancel() {
    }
}
