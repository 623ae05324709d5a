/*
 * Sets up automatic app-upgrade checks through Bugly's Beta module and then starts Bugly. All Beta
 * options are assigned as static fields inside init, including a listener that only logs each
 * upgrade stage under TAG. Bugly.init is called last, after those options are set. It needs the
 * application instance from AppContext, and BuildConfig.DEBUG decides whether Bugly runs in debug
 * mode.
 */
package com.weltevel.baselib.utils;

import android.os.Environment;
import android.util.Log;

import com.weltevel.tv.AppContext;
import com.weltevel.tv.BuildConfig;
import com.weltevel.tv.R;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

public class BuglyUpgradeUtils {
    private static final String TAG = "OnUILifecycleListener";
    private static final String APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Should run once, after AppContext.getInstance() can return the application. Each call
     * replaces the listener and starts Bugly again.
     */
    public static void init() {
        // 设置是否自动初始化
        Beta.autoInit = true;
        // 设置是否每次自动检查更新
        Beta.autoCheckUpgrade = true;
        // 设置启动延时
        Beta.initDelay = 1000L;
        // 设置大图标
        Beta.largeIconId = R.mipmap.ic_launcher;
        // 设置小图标
        Beta.smallIconId = R.mipmap.ic_launcher;
        // 设置升级界面的背景图片
        Beta.defaultBannerId = R.mipmap.ic_launcher;
        // 设置sd卡的Download为更新资源保存目录
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // 点击过确认的弹窗在App下次启动自动检查更新时会再次显示
        Beta.showInterruptedStrategy = true;


        // 监听升级状态
        Beta.upgradeStateListener = new UpgradeStateListener() {
            // Every callback only writes a debug log line and ignores its boolean argument, so no
            // upgrade state changes app behaviour.
            @Override
            public void onUpgradeFailed(boolean b) {
                Log.d(TAG, "upgradeStateListener " + "upgrade fail");
            }

            @Override
            public void onUpgradeSuccess(boolean b) {
                Log.d(TAG, "upgradeStateListener " + "upgrade success");
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                Log.d(TAG, "upgradeStateListener " + "upgrade has no new version");
            }

            @Override
            public void onUpgrading(boolean b) {
                Log.d(TAG, "upgradeStateListener " + "upgrading");
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                Log.d(TAG, "upgradeStateListener " + "download apk file success");
            }
        };
        // This comes after all Beta assignments so the upgrade options are already set when Bugly
        // starts.
        Bugly.init(AppContext.getInstance(), APP_ID, BuildConfig.DEBUG);

    }



}
