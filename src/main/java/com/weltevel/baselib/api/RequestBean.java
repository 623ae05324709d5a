/*
 * Base request that holds the action, URL and version. The fields are transient, so serializers
 * that honor that modifier skip them.
 */
package com.weltevel.baselib.api;

public class RequestBean {

    public transient String mAction;

    public transient String mRequestUrl;

    public transient int mVersion;

    public RequestBean(String action){
        mAction = action;
    }
}
