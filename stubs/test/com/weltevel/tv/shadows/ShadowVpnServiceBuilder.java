/*
 * Stand-in for the VPN device under Robolectric: the tunnel is Android's, not this app's, and the
 * real VpnService.Builder needs Android-only address parsing and the system's connectivity
 * service. It remembers what the app asked for and establishes a descriptor on /dev/null, so no
 * traffic goes anywhere. Registered for every run in robolectric.properties.
 */
package com.weltevel.tv.shadows;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {

    /**
     * The DNS servers of the last tunnel established.
     */
    public static List<String> establishedDnsServers = new ArrayList<>();

    @RealObject
    private VpnService.Builder realBuilder;

    private final List<String> dnsServers = new ArrayList<>();

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        // The address and prefix are ignored; the real Builder throws IllegalArgumentException for
        // a bad one.
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        establishedDnsServers = new ArrayList<>(dnsServers);
        // Always returns a descriptor, while the real establish returns null when the app is not
        // prepared.
        return ParcelFileDescriptor.open(new File("/dev/null"), ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
