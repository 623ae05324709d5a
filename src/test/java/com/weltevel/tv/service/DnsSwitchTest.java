/*
 * Robolectric tests of the DNS switch from click to tunnel. MainActivity stores the picked DnsBean
 * as JSON in MMKV, then asks for VPN consent or sends DNSVpnService a start or stop intent. The
 * service's worker thread builds the tunnel through ShadowVpnServiceBuilder and posts the status
 * that MainActivity shows. The worker runs on its own thread, so the tests must idle the main
 * looper with runUntil to see its posts and must destroy the service afterwards.
 */
package com.weltevel.tv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.weltevel.baselib.json.JSON;
import com.weltevel.baselib.utils.MMKVUtil;
import com.weltevel.tv.R;
import com.weltevel.tv.shadows.ShadowVpnServiceBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Picking a DNS choice in MainActivity and running DNSVpnService with it.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsSwitchTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by startService, so stopWorker can destroy the service after each test that started one.
     */
    private ServiceController<DNSVpnService> service;

    @Before
    public void setUp() {
        // EventBus.getDefault() is static and outlives a test, so sticky events left by an earlier
        // test are removed first.
        EventBus.getDefault().removeAllStickyEvents();
        // The recorded servers are static too; an empty list is what startService waits to see
        // filled.
        ShadowVpnServiceBuilder.establishedDnsServers = new ArrayList<>();
    }

    @After
    public void stopWorker() throws InterruptedException {
        if (service != null) {
            service.destroy();
            // The ended worker's last event must reach the main looper within the test: a message
            // that Robolectric's reset drops would leave EventBus's main poster waiting for good.
            runUntil(() -> false, 300);
        }
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void pick(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid_dns_list);
        // No item view is passed; the position doubles as the item id.
        grid.performItemClick(null, position, position);
    }

    private Intent nextStartedService() {
        // Pops the oldest started-service intent not yet read, or gives null when none is left, so
        // each call sees a new start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    private String dnsInfo(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.dnsInfo)).getText().toString();
    }

    /**
     * Lets the worker thread post and the main looper deliver until the condition holds, for at
     * most the given time.
     */
    private void runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The 50 ms steps give the worker thread time to post between idles.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void startService(Intent intent) throws InterruptedException {
        // startId 1 is the first start; later commands in these tests use 2 on the same
        // controller.
        service = Robolectric.buildService(DNSVpnService.class, intent).create().startCommand(0, 1);
        // establish() fills establishedDnsServers, so a non-empty list means the worker has built
        // its tunnel; after 5 s the test goes on and its assertions fail.
        runUntil(() -> !ShadowVpnServiceBuilder.establishedDnsServers.isEmpty(), 5000);
    }

    /**
     * With consent given, picks 線路5 and runs the service with the intent MainActivity sent.
     */
    private MainActivity runPickedChoice() throws InterruptedException {
        // A null prepare result means VPN consent is already given, so a pick starts the service
        // instead of asking.
        ShadowVpnService.setPrepareResult(null);
        MainActivity activity = open();
        pick(activity, 4);
        startService(nextStartedService());
        // Waits for the worker's running status to reach the text view through the main looper.
        runUntil(() -> dnsInfo(activity).startsWith("已启动"), 5000);
        return activity;
    }

    @Test
    public void pickStoresTheChoiceThenAsksConsentOrStartsTheService() {
        MainActivity activity = open();
        pick(activity, 4);
        // The choice is stored before consent is asked, so a later consent result can start it, as
        // the next test shows.
        String stored = (String) MMKVUtil.getValue(DNSVpnService.DNS_INFO_KEY, "");
        assertEquals("Comodo DNS", JSON.parseObject(stored, DnsBean.class).dnsName);
        // Without a null prepare result, the shadow gives a consent intent; it is started for a
        // result with request code 0, and no service starts.
        assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(nextStartedService());

        ShadowVpnService.setPrepareResult(null);
        pick(activity, 1);
        Intent start = nextStartedService();
        // Once consent is given, a pick goes straight to a start intent that carries the new
        // choice as JSON.
        assertEquals(DNSVpnService.DNS_START_SERVICE, start.getIntExtra(DNSVpnService.DNS_START_STOP_STATE_KEY, -1));
        assertEquals("線路2", JSON.parseObject(start.getStringExtra(DNSVpnService.DNS_INFO_KEY), DnsBean.class).showName);
    }

    @Test
    public void consentStartsTheStoredChoiceOnlyWhenGranted() {
        MainActivity activity = open();
        pick(activity, 4);
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Refused consent starts nothing and does not ask a second time.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertNull(nextStartedService());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        ShadowVpnService.setPrepareResult(null);
        // Granted consent starts the stored choice, 線路5, not one picked again.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        Intent start = nextStartedService();
        assertEquals("線路5", JSON.parseObject(start.getStringExtra(DNSVpnService.DNS_INFO_KEY), DnsBean.class).showName);
    }

    @Test
    public void serviceTunnelsTheChosenDnsAndReportsItRunning() throws InterruptedException {
        MainActivity activity = runPickedChoice();
        // Both servers of the choice are added, primary first and then secondary.
        assertEquals(Arrays.asList("8.26.56.26", "8.20.247.20"), ShadowVpnServiceBuilder.establishedDnsServers);
        assertTrue(dnsInfo(activity), dnsInfo(activity).startsWith("已启动  線路5  "));
    }

    @Test
    public void secondPickSwitchesTheRunningServiceToTheNewDns() throws InterruptedException {
        MainActivity activity = runPickedChoice();
        pick(activity, 1);
        // A second start command on the running service replaces its worker with one that uses
        // 線路2's servers.
        service.withIntent(nextStartedService()).startCommand(0, 2);
        runUntil(() -> dnsInfo(activity).startsWith("已启动  線路2  "), 5000);
        // The replaced worker ends within this time; its end must not stop the service.
        runUntil(() -> false, 700);
        // The service must still be running after the replaced worker has ended.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(Arrays.asList("8.8.8.8", "8.8.4.4"), ShadowVpnServiceBuilder.establishedDnsServers);
        assertTrue(dnsInfo(activity), dnsInfo(activity).startsWith("已启动  線路2  "));
    }

    @Test
    public void brokenChoiceRunsTheDefaultGoogleDns() throws InterruptedException {
        Intent intent = new Intent(app, DNSVpnService.class)
                .putExtra(DNSVpnService.DNS_START_STOP_STATE_KEY, DNSVpnService.DNS_START_SERVICE)
                .putExtra(DNSVpnService.DNS_INFO_KEY, "{broken");
        startService(intent);
        // Unparsable choice JSON falls back to Google's public DNS instead of failing.
        assertEquals(Arrays.asList("8.8.8.8", "8.8.4.4"), ShadowVpnServiceBuilder.establishedDnsServers);
    }

    @Test
    public void stopButtonEndsTheWorkerAndTheService() throws InterruptedException {
        MainActivity activity = runPickedChoice();

        activity.findViewById(R.id.btn_stop_dns).performClick();
        Intent stop = nextStartedService();
        assertEquals(DNSVpnService.DNS_STOP_SERVICE, stop.getIntExtra(DNSVpnService.DNS_START_STOP_STATE_KEY, -1));
        // The stop command ends the service inside startCommand, before any looper idling.
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // A worker still running would post event 40 again within 500 ms.
        runUntil(() -> false, 700);
        // The status keeps the choice's name after the stop.
        assertEquals("已停止  線路5", dnsInfo(activity));
    }

    @Test
    public void runningServiceIsFoundAndShownOnOpen() {
        ActivityManager.RunningServiceInfo other = new ActivityManager.RunningServiceInfo();
        other.service = new ComponentName(app, "com.weltevel.tv.service.OtherService");
        ActivityManager.RunningServiceInfo vpn = new ActivityManager.RunningServiceInfo();
        vpn.service = new ComponentName(app, DNSVpnService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

        shadowOf(am).setServices(Collections.singletonList(other));
        // Only a running service whose component is DNSVpnService counts; another service of the
        // app does not.
        assertFalse(DNSVpnService.checkVPNServiceRunning(app));
        // A pick without consent still stores 線路5, which the next open reads.
        pick(open(), 4);

        shadowOf(am).setServices(Arrays.asList(other, vpn));
        assertTrue(DNSVpnService.checkVPNServiceRunning(app));
        // When the service is found running at open, the status shows the stored choice's dnsName
        // rather than its showName.
        assertEquals("  已启动Comodo DNS", dnsInfo(open()));
    }
}
