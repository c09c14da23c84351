/*
 * Checks that IHttpService and IStatService calls made through Stub.asInterface reach the stub
 * implementations with their arguments intact. The HTTP call's result combines the URL with the
 * map's "k" value, and the stat call records the URL it was given.
 */
package com.xiaomi.xmsf.push.service;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {
    @Test
    public void callsCrossTheBinderWithTheirArguments() throws Exception {
        IHttpService.Stub http = new IHttpService.Stub() {
            @Override
            public String a(String url, Map map) {
                return url + "?" + map.get("k");
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        };
        Map<String, String> data = new HashMap<>();
        data.put("k", "v");
        // The expected value is built the way the stub builds it: the URL, then "?", then the
        // map's "k" entry, "v".
        assertEquals("http://push.example/s?v", IHttpService.Stub.asInterface(http).a("http://push.example/s", data));

        StringBuilder seen = new StringBuilder();
        IStatService.Stub stat = new IStatService.Stub() {
            @Override
            public void a(String url) {
                seen.append(url);
            }

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }
        };
        IStatService.Stub.asInterface(stat).a("http://stat.example/e");
        assertEquals("http://stat.example/e", seen.toString());
    }
}
