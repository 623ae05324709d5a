/*
 * Request descriptor that fixes the root URL for the TUTU_URL type and protocol version 1 when it
 * is constructed.
 */
package com.weltevel.baselib.abs;

import com.weltevel.baselib.api.ApiUtils;
import com.weltevel.baselib.api.RequestBean;

public class AbsAction extends RequestBean {

    public static AbsAction newInstance(String action) {
        return new AbsAction(action);
    }

    public AbsAction(String action) {
        super(action);

        // The URL comes from BuildConfig.VERSION_TYPE of the build and is empty when that type
        // matches no case in getRootUrl.
        mRequestUrl = ApiUtils.getRootUrl(ApiUtils.UrlType.TUTU_URL);
        mVersion = 1;
    }
}
