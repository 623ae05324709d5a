/*
 * Stand-in for the VPN device under Robolectric: VpnService.protect(DatagramSocket) needs
 * Android-only socket methods. With no real tunnel there is nothing to keep the socket out of, so
 * it only reports success. Robolectric's ShadowVpnService still answers prepare(). Registered for
 * every run in robolectric.properties.
 */
package com.weltevel.tv.shadows;

import android.net.VpnService;

import java.net.DatagramSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

@Implements(VpnService.class)
public class ShadowDnsVpnService extends ShadowVpnService {

    @Implementation
    protected boolean protect(DatagramSocket socket) {
        // A null socket also gives true here, while VpnService.protect would throw on it.
        return true;
    }
}
