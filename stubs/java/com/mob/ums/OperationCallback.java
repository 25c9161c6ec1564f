// Stand-in for the sign-in service's SDK (com.mob.ums, a sign-in service that is not rebuilt here):
// the callback of an operation; every method does nothing unless overridden.
package com.mob.ums;

public class OperationCallback<T> {
    public void onSuccess(T result) {
    }

    public void onFailed(Throwable throwable) {
    }

    public void onCancel() {
    }
}
