/*
 * Application subclass that records itself in a static field on creation, so code without a
 * Context can reach it through getInstance.
 */
package com.weltevel.baselib.abs;

import androidx.multidex.MultiDexApplication;

public class AbsApplication extends MultiDexApplication {

    public static AbsApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        AbsApplication.instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static AbsApplication getInstance() {
        return AbsApplication.instance;
    }
}
