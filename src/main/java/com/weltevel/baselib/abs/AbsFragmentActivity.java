/*
 * Base activity that ties RxJava background work, optional EventBus registration and runtime
 * permission requests to the activity lifecycle. onThreadTask runs a listener's run() after a
 * timer delay and delivers the result or error back to the same listener through the schedulers
 * from SchedulerUtils. The onRxLifeThreadTask variants add that subscription to a shared
 * CompositeDisposable, which onDestroy clears. requiresPermission stores the permission array in a
 * field; methodRequiresPermission reads that field both on the first call and when EasyPermissions
 * calls it again after a grant. The outcome reaches the registered AbsPermissionsdListenner.
 */
package com.weltevel.baselib.abs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.weltevel.baselib.api.SchedulerUtils;
import com.weltevel.tv.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AbsFragmentActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks {

    public static final int REQUEST_PERMISSION_CODE = 321;

    protected int permsType;
    /**
     * Only requiresPermission sets this, and it must do so before methodRequiresPermission runs.
     */
    String[] perms;

    private AbsPermissionsdListenner mPermissionsdListenner;

    /**
     * 是否注册 EventBus
     *
     * @return
     */
    protected boolean supportEventBus() {
        return false;
    }

    /**
     * Holds every subscription registered through onRxLifeCycle until onDestroy.
     */
    protected CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (supportEventBus()) {
            EventBus.getDefault().register(this);
        }

        try {
            // A launcher MAIN intent that reaches an activity which is not the root of its task is
            // finished at once, so the existing task is shown instead of a second copy being
            // stacked on it.
            if (!isTaskRoot()) {
                final Intent intent = getIntent();
                if (intent != null) {
                    final String intentAction = intent.getAction();
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                        finish();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 线程与系统生命周期绑定，系统销毁时及时停止线程
     *
     * @param mListener
     * @param <T>       标示异步处理返回类型
     */
    public <T> void onRxLifeThreadTask(long delayInMilliseconds, AbsThreadListener<T> mListener) {
        if (mListener != null) {
            // Without a listener nothing is scheduled and nothing is tracked.
            onRxLifeCycle(onThreadTask(delayInMilliseconds, mListener));
        }
    }

    public <T> void onRxLifeThreadTask(AbsThreadListener<T> mListener) {
        if (mListener != null) {
            onRxLifeCycle(onThreadTask(mListener));
        }
    }


    public <T> Disposable onThreadTask(AbsThreadListener<T> mListener) {
        return onThreadTask(0, mListener);
    }

    public <T> Disposable onThreadTask(long delayInMilliseconds, final AbsThreadListener<T> mListener) {
        if (mListener != null) {
            // timer emits one tick after the delay (0 means as soon as possible), and map then
            // calls run(), so an exception thrown in run() goes to onError. A null returned by
            // run(), as the base class does, is rejected by RxJava 2 map and also ends in onError.
            return Observable.timer(delayInMilliseconds, TimeUnit.MILLISECONDS).map(tick -> mListener.run())
                    .compose(SchedulerUtils.applySchedulers())
                    .subscribe(res -> mListener.onSucceed(res), throwable -> mListener.onError(throwable));
        }

        // onRxLifeCycle ignores this null.
        return null;
    }

    public void onRxLifeCycle(Disposable d) {
        if (d != null) {
            mDisposables.add(d);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every tracked task, so no callback reaches a destroyed activity, and
        // the container stays usable.
        mDisposables.clear();

        if (supportEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onHasPermissionsdDo(String... perms) {

        if (null != mPermissionsdListenner) {
            mPermissionsdListenner.onHasPermissionsdDo(perms);
        }
    }

    public void requiresPermission(String[] perms) {
        // Stored before the check because the annotated method takes no arguments and reads the
        // array again when EasyPermissions calls it after a grant.
        this.perms = perms;
        methodRequiresPermission();
    }

    /**
     * EasyPermissions calls this again only once every permission for request code 321 is granted,
     * which is why onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    private void methodRequiresPermission() {

        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permissions, do the thing!
            onHasPermissionsdDo(perms);
        } else {
            // Ask for the permissions
            WeakReference<Activity> mWeakReference = new WeakReference<>(this);
            if (null != mWeakReference.get()) {
                EasyPermissions.requestPermissions(mWeakReference.get(), getString(R.string.rationale_ask),
                        REQUEST_PERMISSION_CODE, perms);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        WeakReference<Activity> mWeakReference = new WeakReference<>(this);
        if (null != mWeakReference.get()) {
            // A denial opens a dialog that leads the user to the app's system settings screen.
            new AppSettingsDialog.Builder(mWeakReference.get()).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is forwarded unfiltered, including the one that comes back from
        // the settings screen.
        if (null != mPermissionsdListenner) {
            mPermissionsdListenner.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied on
        // this activity, and on a full grant calls the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void setAbsPermissionsdListenner(AbsPermissionsdListenner listenner) {
        this.mPermissionsdListenner = listenner;
    }
}
