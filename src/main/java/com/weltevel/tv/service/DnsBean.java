/*
 * Holds one selectable DNS line: a display label, a provider name and two server addresses, each
 * mapped to a JSON key of the same name.
 */
package com.weltevel.tv.service;

import com.google.gson.annotations.SerializedName;

public class DnsBean {

    public DnsBean() {

    }

    public DnsBean(String showName, String dnsName, String dnsIp, String dnsIp1) {
        this.showName = showName;
        this.dnsName = dnsName;
        this.dnsIp = dnsIp;
        this.dnsIp1 = dnsIp1;
    }

    @SerializedName("showName")
    public String showName;

    @SerializedName("dnsName")
    public String dnsName;

    @SerializedName("dnsIp")
    public String dnsIp;

    @SerializedName("dnsIp1")
    public String dnsIp1;
}
