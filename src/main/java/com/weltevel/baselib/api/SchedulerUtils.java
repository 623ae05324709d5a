/*
 * applySchedulers returns a transformer for use with compose. Subscription work moves to RxJava's
 * IO pool, and downstream callbacks run on the main looper.
 */
package com.weltevel.baselib.api;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for background tasks: the work runs on an IO thread and the result is
 * delivered on the Android main thread.
 */
public class SchedulerUtils {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
