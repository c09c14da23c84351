/*
 * Checks that NetworkMonitor polling, run by the paused Robolectric main looper, adds one
 * LocationDispatcher refresh per Config.POLL_INTERVAL while Wi-Fi is connected. It also checks how
 * pause and a stop followed by a start change that count.
 */
package com.baidu.location.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.location.ServiceHost;
import com.baidu.location.core.LocationDispatcher;
import com.baidu.location.support.Config;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {
    @Test
    public void pollsWhileWifiIsConnectedAndStopsWhenPaused() {
        NetworkMonitor monitor = startOnWifi();
        // Counts are measured against a baseline taken here rather than against zero, because this
        // test does not reset the dispatcher's refreshes value.
        int before = LocationDispatcher.getInstance().refreshes;

        // idleFor advances the looper clock and runs every task due in that span, so two intervals
        // are expected to add two refreshes.
        shadowOf(Looper.getMainLooper()).idleFor(Config.POLL_INTERVAL * 2, TimeUnit.MILLISECONDS);
        assertEquals(before + 2, LocationDispatcher.getInstance().refreshes);

        monitor.pause();
        // The expected total of before + 3 allows exactly one more refresh across these three
        // intervals after pause.
        shadowOf(Looper.getMainLooper()).idleFor(Config.POLL_INTERVAL * 3, TimeUnit.MILLISECONDS);
        assertEquals(before + 3, LocationDispatcher.getInstance().refreshes);

        monitor.stop();
    }

    @Test
    public void pollingResumesWhenStartedAgainWhileWifiStaysConnected() {
        NetworkMonitor monitor = startOnWifi();
        monitor.stop();
        // Idling one interval while stopped, and taking the baseline only after start, keeps any
        // refresh from the stopped period out of the count.
        shadowOf(Looper.getMainLooper()).idleFor(Config.POLL_INTERVAL, TimeUnit.MILLISECONDS);

        monitor.start();
        int before = LocationDispatcher.getInstance().refreshes;
        shadowOf(Looper.getMainLooper()).idleFor(Config.POLL_INTERVAL * 2, TimeUnit.MILLISECONDS);
        assertEquals(before + 2, LocationDispatcher.getInstance().refreshes);

        monitor.stop();
    }

    private static NetworkMonitor startOnWifi() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService("connectivity");
        // The shadow ConnectivityManager reports a connected Wi-Fi network before the service and
        // the monitor start.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ServiceHost.serve(app);
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        monitor.start();
        return monitor;
    }
}
