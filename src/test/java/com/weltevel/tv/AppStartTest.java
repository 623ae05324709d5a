/*
 * Checks what the app sets up at start (the application singleton, MMKV, Bugly's upgrade settings
 * and App Center), then the DNS choice list that MainActivity shows.
 */
package com.weltevel.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.microsoft.appcenter.AppCenter;
import com.tencent.bugly.beta.Beta;
import com.tencent.mmkv.MMKV;
import com.weltevel.baselib.abs.AbsApplication;
import com.weltevel.tv.service.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensTheDnsChoices() {
        AbsApplication app = AbsApplication.getInstance();
        assertTrue(app instanceof AppContext);
        assertSame(RuntimeEnvironment.getApplication(), app);
        // MMKV.defaultMMKV works only after initialize, so a non-null result shows that the
        // application ran it at start.
        assertNotNull(MMKV.defaultMMKV());
        assertEquals(R.mipmap.ic_launcher, Beta.largeIconId);
        assertNotNull(Beta.upgradeStateListener);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppCenter.isConfigured());
        assertEquals("请选择要启动線路", ((TextView) activity.findViewById(R.id.dnsInfo)).getText().toString());
        GridView grid = activity.findViewById(R.id.grid_dns_list);
        // Fourteen choices are listed; position 4 is the fifth, 線路5, the same one that
        // DnsSwitchTest picks.
        assertEquals(14, grid.getAdapter().getCount());
        TextView item = (TextView) grid.getAdapter().getView(4, null, grid);
        assertEquals("線路5", item.getText().toString());
    }
}
