/*
 * Checks that ZallaVioLauncher starts nothing and closes unless the market licence check succeeds:
 * it shows a "Hami market not found" dialog whose negative button finishes it, and it finishes on
 * a refused licence answer or on a result whose signature it does not accept.
 */
package net.renvifen.hamiapps.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.ZallaVio.ApocalypseKnights.ZallaVioLauncher;

import net.renvifen.hamiapps.am_dev.HamiMarket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ForwardActivityTest {
    @Test
    public void gateRefusesWithoutTheGenuineMarketApp() {
        // The first pass runs without the market app and the second with HamiMarket installed;
        // both expect the same dialog and no started activity.
        for (int installed = 0; installed < 2; installed++) {
            if (installed == 1) HamiMarket.install(org.robolectric.RuntimeEnvironment.getApplication());
            ZallaVioLauncher gate = Robolectric.buildActivity(ZallaVioLauncher.class).setup().get();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("Hami market not found", shadowOf(dialog).getTitle().toString());
            assertNull(shadowOf(gate).getNextStartedActivity());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(gate.isFinishing());
        }
    }

    @Test
    public void gateClosesOnARefusedOrForgedLicence() {
        HamiMarket.install(org.robolectric.RuntimeEnvironment.getApplication());
        ZallaVioLauncher gate = Robolectric.buildActivity(ZallaVioLauncher.class).setup().get();
        Intent check = new Intent().setClassName(HamiMarket.PACKAGE, Constants.AM_LICENSE_ACTIVITY)
                .putExtra(Constants.KEY_STRING_PACKAGE_NAME, gate.getPackageName());
        // The licence activity is started by hand with the gate's package name, and answer
        // delivers the market's refusal.
        gate.startActivityForResult(check, 1);
        HamiMarket.answer(gate);
        assertTrue(gate.isFinishing());

        gate = Robolectric.buildActivity(ZallaVioLauncher.class).setup().get();
        // The forged result names this package and IMEI "1" but carries a signature the gate
        // rejects, so the gate finishes as well.
        Intent forged = new Intent()
                .putExtra(Constants.KEY_STRING_LICENSE_DATA, "{\"packageName\":\"" + gate.getPackageName() + "\",\"IMEI\":\"1\",\"licenseType\":0}")
                .putExtra(Constants.KEY_STRING_LICENSE_SIGNATURE, "302c02140102030405060708090a0b0c0d0e0f101112131402140102030405060708090a0b0c0d0e0f1011121314")
                .putExtra(Constants.KEY_STRING_IMEI, "1");
        gate.onActivityResult(1, Activity.RESULT_OK, forged);
        assertTrue(gate.isFinishing());
    }
}
