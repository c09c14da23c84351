/*
 * Runs the plugin's login and two offline purchases, unpaid then paid, and checks the exact four
 * messages sent to the handler "MI", in order.
 */
package com.zallavio.XaioMI;

import static org.junit.Assert.*;

import com.ZallaVio.ApocalypseKnights.ZallaVioActivity;
import com.ZallaVio.Unity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XaioMIPluginTest {
    @Test
    public void loginAndOfflinePurchaseAnswerUnity() {
        Robolectric.buildActivity(ZallaVioActivity.class).setup();
        Unity.listen();
        XaioMIPlugin mi = XaioMIPlugin.instance();
        mi.SetHandler("MI");
        mi.InitIAB("2882303", "key");
        assertEquals("1", mi.GetVersionCode());
        mi.IABLogin();
        // Idling runs the callbacks posted to the main thread, so each message arrives before the
        // next step.
        ShadowLooper.idleMainLooper();
        String order = mi.OfflinePurchase("gem1", "2");
        ShadowLooper.idleMainLooper();
        MiCommplatform.setPaid(true);
        // Each purchase returns its own order string, so the paid one differs from the unpaid one.
        assertNotEquals(order, mi.OfflinePurchase("gem1", "1"));
        ShadowLooper.idleMainLooper();
        // The paid flag is static, so it is reset before other tests run.
        MiCommplatform.setPaid(false);
        assertTrue(Unity.messages(), Unity.messages().matches("MI\\.OnIabLoginFinished\\(30000\\)\nMI\\.SetXiaoMIUid\\(\\d+\\)\n"
                + "MI\\.OnIabPurchaseFinished\\(40000\\)\nMI\\.OnIabPurchaseFinished\\(30000\\)\n"));
    }
}
