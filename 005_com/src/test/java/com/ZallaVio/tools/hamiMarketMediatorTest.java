/*
 * Drives hamiMarketMediator against HamiMarket and reads its replies from Unity.messages(): every
 * reply goes to the handler's msgReceiver as JSON tagged productlist, restore and so on. Each test
 * builds the game activity and starts listening before the mediator is created; purchases start an
 * activity for result, which HamiMarket.answer then answers, and setPaid decides whether a
 * purchase goes through.
 */
package com.ZallaVio.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ZallaVio.ApocalypseKnights.ZallaVioActivity;
import com.ZallaVio.Unity;

import net.renvifen.hamiapps.am_dev.HamiMarket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class hamiMarketMediatorTest {
    ZallaVioActivity game;

    @Before
    public void start() {
        game = Robolectric.buildActivity(ZallaVioActivity.class).setup().get();
        // Listening starts after setup, so the captured messages come from the mediator calls
        // below.
        Unity.listen();
    }

    @Test
    public void unpaidMarketSellsNothingAndRestoresNothing() {
        HamiMarket.install(game);
        hamiMarketMediator hami = new hamiMarketMediator("H");
        hami.queryProducts("gem1,gem2");
        ShadowLooper.idleMainLooper();
        hami.purchaseItem("gem1");
        // purchaseItem starts the market for result with REQUEST_CODE_PURCHASE; in the unpaid
        // market its answer produces no message, so only the product list and the restore, both
        // with empty data, reach Unity.
        assertEquals(hamiMarketMediator.REQUEST_CODE_PURCHASE, shadowOf(game).peekNextStartedActivityForResult().requestCode);
        HamiMarket.answer(game);
        hami.restoreRequest();
        ShadowLooper.idleMainLooper();
        assertEquals("H.msgReceiver({\"ret\":\"true\",\"tag\":\"productlist\",\"data\":[]})\n"
                + "H.msgReceiver({\"ret\":\"true\",\"tag\":\"restore\",\"data\":[]})\n", Unity.messages());
    }

    @Test
    public void paidPurchaseIsReportedCheckedAndRestored() throws Exception {
        HamiMarket.install(game);
        HamiMarket.setPaid(true);
        hamiMarketMediator hami = new hamiMarketMediator("H");
        hami.purchaseItem("gem1");
        HamiMarket.answer(game);
        hami.restoreRequest();
        ShadowLooper.idleMainLooper();
        String[] m = Unity.messages().split("\n");
        assertEquals(3, m.length);
        // "H.msgReceiver(" is 14 characters, so substring(14, length - 1) strips it and the
        // closing parenthesis, leaving the JSON argument.
        JSONObject purchase = new JSONObject(m[0].substring(14, m[0].length() - 1));
        assertEquals("true", purchase.getString("ret"));
        assertEquals("gem1", purchase.getString("productID"));
        assertEquals(1, purchase.getInt("quantity"));
        // The second message is the check of that purchase, with state 1.
        assertEquals(1, new JSONObject(m[1].substring(14, m[1].length() - 1)).getInt("state"));
        assertTrue(m[2], m[2].contains("\"tag\":\"restore\",\"data\":[{\"quantity\":1,\"productID\":\"gem1\""));
    }

    @Test
    public void withoutTheMarketAppItsDownloadPageOpens() throws Exception {
        // No install here, so the market app is absent: queryProducts reports ret false, Login
        // sends nothing, and each of the two calls opens the market's download page with
        // ACTION_VIEW.
        hamiMarketMediator hami = new hamiMarketMediator("H");
        hami.queryProducts("gem1");
        hami.Login();
        assertEquals("H.msgReceiver({\"ret\":\"false\",\"tag\":\"productlist\"})\n", Unity.messages());
        for (int i = 0; i < 2; i++) {
            Intent view = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://hamiapps.example/download/am_dev?sdk=6", view.getDataString());
        }
    }
}
