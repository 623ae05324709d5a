/*
 * Callback for onThreadTask: run() produces the task's value, onSucceed or onError receives the
 * outcome, and value carries optional input.
 */
package com.weltevel.baselib.abs;

public class AbsThreadListener<T> {

    public T value;

    public AbsThreadListener() {
    }

    public AbsThreadListener(T data) {
        this.value = data;
    }

    public T run() {
        return null;
    }

    public void onSucceed(T result) {

    }

    public void onError(Throwable entity) {

    }
}
