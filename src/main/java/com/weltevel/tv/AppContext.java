/*
 * Application entry point that initializes MMKV storage after the base class starts, then
 * initializes the upgrade helper.
 */
package com.weltevel.tv;

import com.weltevel.baselib.abs.AbsApplication;
import com.weltevel.baselib.utils.BuglyUpgradeUtils;
import com.tencent.mmkv.MMKV;

public class AppContext extends AbsApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MMKV.initialize(this);
        //初始化Bugly更新组件
        BuglyUpgradeUtils.init();
    }
}
