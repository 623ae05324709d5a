/*
 * Runs a VPN interface that sets a chosen pair of DNS servers, driven by start and stop intents.
 * onStartCommand reads a state flag and a JSON DnsBean from the intent. A start replaces any
 * running worker thread; the new worker builds the interface, opens a connected UDP channel and
 * posts sticky event 40 every 500 ms while runDns is true. When a worker ends, it closes its
 * resources, posts event 41 with the line's showName and hands itself to mMessageHandler, which
 * calls stopSelf only if that worker is still the current one. A stop intent posts 41 using the
 * bean saved through MMKVUtil, then ends the worker and the service.
 */
package com.weltevel.tv.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.weltevel.baselib.com.MessageEvent;
import com.weltevel.baselib.json.JSON;
import com.weltevel.baselib.utils.MMKVUtil;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DNSVpnService extends VpnService {
    private static final String TAG = "DNSVpnService";

    public static final String DNS_START_STOP_STATE_KEY = "DNS_START_STOP_STATE_KEY";
    public static final String DNS_INFO_KEY = "DNS_INFO_KEY";
    public static final int DNS_START_SERVICE = 1;
    public static final int DNS_STOP_SERVICE = 0;

    /**
     * Shared by every worker. It is reset to true right after the old worker is told to stop, so
     * the interrupt, which makes the old worker's Thread.sleep throw, is what reliably ends that
     * worker's loop.
     */
    private boolean runDns = true;

    private Thread thread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand:======================DNSVpnService======================: ");

        // A null intent leaves the state at DNS_STOP_SERVICE, while an intent that lacks the extra
        // is treated as a start.
        int serviceSate = DNS_STOP_SERVICE;
        // Fallback line. Parsed fields are copied onto it rather than reassigning it, so the
        // lambda below can capture this effectively final reference.
        DnsBean mDnsBean = new DnsBean("線路1", "GoogleDns", "8.8.8.8", "8.8.4.4");
        if (intent != null) {
            serviceSate = intent.getIntExtra(DNS_START_STOP_STATE_KEY, DNS_START_SERVICE);
        }

        switch (serviceSate) {
            case DNS_START_SERVICE:
                try {
                    String dnsJson = intent.getStringExtra(DNS_INFO_KEY);
                    DnsBean picked = JSON.parseObject(dnsJson, DnsBean.class);
                    mDnsBean.showName = picked.showName;
                    mDnsBean.dnsName = picked.dnsName;
                    mDnsBean.dnsIp = picked.dnsIp;
                    mDnsBean.dnsIp1 = picked.dnsIp1;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (thread != null) {
                    runDns = false;
                    thread.interrupt();
                }
                thread = new Thread(() -> {
                    DatagramSocket tunnelSocket = null;
                    DatagramChannel tunnel = null;
                    ParcelFileDescriptor tunnelInterface = null;
                    try {
                        // Builds the interface with one address in a /24 and the bean's two DNS
                        // servers; a malformed server address throws here and lands in the catch
                        // below.
                        tunnelInterface = new Builder().setSession("DNSVpnService")
                                .addAddress("192.168.0.1", 24)
                                .addDnsServer(mDnsBean.dnsIp)
                                .addDnsServer(mDnsBean.dnsIp1)
                                .establish();
                        tunnel = DatagramChannel.open();
                        // Connecting a UDP channel sends no data and only fixes the peer.
                        // protect() keeps this socket's traffic outside the VPN.
                        tunnel.connect(new InetSocketAddress("127.0.0.1", 8087));
                        protect(tunnelSocket = tunnel.socket());
                        // The event is sticky, so a subscriber that registers later still receives
                        // the latest state and timestamp.
                        while (runDns) {
                            EventBus.getDefault().postSticky(new MessageEvent(40, mDnsBean, new Date().toString()));
                            Thread.sleep(500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Each resource is closed in its own try, so a failure closing one does
                        // not skip the others.
                        if (tunnelInterface != null) {
                            try {
                                tunnelInterface.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (tunnel != null) {
                            try {
                                tunnel.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (tunnelSocket != null) {
                            try {
                                tunnelSocket.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Also posted when a newer start ended this worker, so the UI shows this
                        // line as stopped until the new worker's first event 40 arrives.
                        EventBus.getDefault().postSticky(new MessageEvent(41, mDnsBean.showName));
                        // The worker passes itself so the handler can tell a stale worker from the
                        // current one.
                        mMessageHandler.obtainMessage(41, Thread.currentThread()).sendToTarget();
                    }
                });
                // Set after any old worker has been signalled and before the new one starts, so
                // the new loop begins enabled.
                runDns = true;
                thread.start();
                break;
            case DNS_STOP_SERVICE:
                // A stop intent carries no bean, so the line name for the stop event comes from
                // the saved JSON.
                String dataJson = (String) MMKVUtil.getValue(DNS_INFO_KEY, "");
                DnsBean stored = JSON.parseObject(dataJson, DnsBean.class);
                EventBus.getDefault().postSticky(new MessageEvent(41, stored.showName));
                if (thread != null) {
                    runDns = false;
                    thread.interrupt();
                    // Clearing thread here makes the old worker's later handler message fail the
                    // msg.obj == thread test, so stopSelf is not called a second time from the
                    // handler.
                    thread = null;
                }
                stopSelf();
                break;
            default:
                if (thread != null) {
                    runDns = false;
                    thread.interrupt();
                }
                stopSelf();
                break;
        }


        // If the system kills the service, it is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    /**
     * This handler is bound to the thread that creates the service. It lets the worker's finally
     * block call stopSelf there, unless a later start has replaced that worker.
     */
    private Handler mMessageHandler = new Handler(msg -> {
        switch (msg.what) {
            case 41:
                // This is an identity check on the main thread, where onStartCommand and
                // onDestroy, the only places that reassign thread, also run.
                if (msg.obj == thread) {
                    stopSelf();
                }
                break;
        }
        // Returning true marks every message as handled.
        return true;
    });

    @Override
    public void onDestroy() {
        // Clears the flag before interrupting, so the worker ends its loop whether it is sleeping
        // or about to re-check runDns.
        runDns = false;
        if (thread != null) {
            thread.interrupt();
        }
        thread = null;
        super.onDestroy();
    }

    /**
     * Matches running services by this class's fully qualified name. On newer Android versions
     * getRunningServices lists only the caller's own services, which covers this one.
     */
    public static boolean checkVPNServiceRunning(Context c) {
        ActivityManager am = (ActivityManager) c
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am
                .getRunningServices(Integer.MAX_VALUE);

        String className = DNSVpnService.class.getName();
        for (ActivityManager.RunningServiceInfo service : services) {
            String serviceClassName = service.service.getClassName();
            if (TextUtils.equals(className, serviceClassName)) {
                return true;
            }
        }
        return false;
    }
}
