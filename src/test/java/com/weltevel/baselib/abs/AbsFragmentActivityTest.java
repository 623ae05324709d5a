/*
 * Robolectric tests that drive MainActivity through its base-class helpers: delayed background
 * tasks whose callbacks are logged in calls, the permission flow from request through denial and
 * the settings dialog to grant, and the check that finishes a second launcher copy. runFor must
 * follow any started work, because results are posted to the main looper and only arrive when the
 * test idles it. calls belongs to the test instance, so each test starts empty and clears it
 * between phases.
 */
package com.weltevel.baselib.abs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.weltevel.tv.service.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/**
 * Background tasks, permissions and the launcher check of the base activity, on the
 * app's MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class AbsFragmentActivityTest {

    /**
     * Ordered log of callbacks; each entry tells which thread delivered a success, or which
     * exception type reached onError.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Sleeps in 20 ms steps and idles the paused main looper after each, so results posted from
     * the worker thread are delivered; it always runs for about the full time, even once the work
     * is done.
     */
    private void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds a task that throws failure when one is given and otherwise returns result, so one
     * helper covers the success, null and error cases.
     */
    private AbsThreadListener<String> task(String result, RuntimeException failure) {
        return new AbsThreadListener<String>() {
            @Override
            public String run() {
                if (failure != null) {
                    throw failure;
                }
                return result;
            }

            @Override
            public void onSucceed(String value) {
                // Logs "main" or "other" so the test can assert that delivery happens on the main
                // looper.
                calls.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + value);
            }

            @Override
            public void onError(Throwable entity) {
                calls.add("error " + entity.getClass().getSimpleName());
            }
        };
    }

    @Test
    public void threadTaskDeliversOnTheMainThreadUntilDestroyed() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The 100 ms delay is why nothing is logged after 50 ms, yet one main-thread success
        // appears by 450 ms.
        activity.onRxLifeThreadTask(100, task("done", null));
        runFor(50);
        assertTrue(calls.isEmpty());
        runFor(400);
        assertEquals(List.of("main done"), calls);

        calls.clear();
        // A null result reaches onError as a NullPointerException, the same path that a thrown
        // exception takes.
        activity.onRxLifeThreadTask(task(null, null));
        activity.onRxLifeThreadTask(task("x", new IllegalStateException()));
        runFor(300);
        assertTrue(calls.contains("error NullPointerException"));
        assertTrue(calls.contains("error IllegalStateException"));

        calls.clear();
        // The activity is destroyed before the 200 ms delay ends, so the task never calls back,
        // even though the looper is idled afterwards.
        activity.onRxLifeThreadTask(200, task("late", null));
        controller.destroy();
        runFor(400);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void permissionsRunTheListenerOrOpenTheSettingsDialog() {
        String[] perms = {Manifest.permission.CAMERA};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.setAbsPermissionsdListenner(new AbsPermissionsdListenner() {
            @Override
            public void onHasPermissionsdDo(String... granted) {
                assertArrayEquals(perms, granted);
                calls.add("granted");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                calls.add("result " + requestCode + " " + resultCode);
            }
        });

        // CAMERA is not held yet, so this asks the system with REQUEST_PERMISSION_CODE and does
        // not call the listener.
        activity.requiresPermission(perms);
        assertEquals(AbsFragmentActivity.REQUEST_PERMISSION_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(calls.isEmpty());

        // A denial brings up the app settings dialog: its holder activity is started for a result,
        // and building that activity shows an AppCompat alert.
        activity.onRequestPermissionsResult(AbsFragmentActivity.REQUEST_PERMISSION_CODE, perms,
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());
        Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, settings).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof androidx.appcompat.app.AlertDialog);
        assertTrue(dialog.isShowing());
        // Cancelling the settings screen returns RESULT_CANCELED (0) under the settings request
        // code, and the activity hands it to the listener.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("result " + AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE + " 0"), calls);

        calls.clear();
        // The shadow grant makes the permission held for later checks; the result callback on its
        // own calls the listener once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        activity.onRequestPermissionsResult(AbsFragmentActivity.REQUEST_PERMISSION_CODE, perms,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("granted"), calls);
        // With the permission held, a new request calls the listener at once instead of asking
        // again, which adds the second entry.
        activity.requiresPermission(perms);
        assertEquals(List.of("granted", "granted"), calls);
    }

    @Test
    public void launcherIntentFinishesACopyThatIsNotTheTaskRoot() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> copy = Robolectric.buildActivity(MainActivity.class, launcher);
        // Must be set before setup, because the finish happens while the activity is being
        // created; a launcher copy that is not the task root finishes itself.
        shadowOf(copy.get()).setIsTaskRoot(false);
        assertTrue(copy.setup().get().isFinishing());

        // The same launcher intent on an activity left as the task root stays open.
        assertFalse(Robolectric.buildActivity(MainActivity.class, launcher).setup().get().isFinishing());
    }
}
