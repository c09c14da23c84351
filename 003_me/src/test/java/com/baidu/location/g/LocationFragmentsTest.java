/*
 * Checks three parts through their expected results. d.a().a is tried with three coordinate pairs.
 * Three values stored through c.a() are read back, then read again after four bytes in firll.dat
 * are overwritten. A g thread is run against a local HTTP server whose URL is passed in through a
 * system property.
 */
package com.baidu.location.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationFragmentsTest {
    @Test
    public void outlineTellsInsideFromOutside() {
        assertTrue(d.a().a(116.40, 39.90));
        assertFalse(d.a().a(139.69, 35.69));
        assertFalse(d.a().a(-74.0, 40.7));
    }

    @Test
    public void fileSlotsKeepTheirValuesAndRejectTornRecords() throws Exception {
        c slots = c.a();
        slots.a(11L);
        slots.b(22L);
        slots.c(33L);
        assertEquals(11L, slots.b());
        assertEquals(22L, slots.c());
        assertEquals(33L, slots.d());
        try (RandomAccessFile file = new RandomAccessFile(k.h() + "/firll.dat", "rw")) {
            // Writes the int 7 at byte 32 of the file. After that, slots.c() is expected to return
            // -1 instead of the 22 stored earlier.
            file.seek(20 + 12);
            file.writeInt(7);
        }
        assertEquals(-1L, slots.c());
    }

    @Test
    public void fetchThreadReadsTheAnswerOrCountsTheFailure() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("loc:" + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
            // Only the path /ok gets status 200, and every other path gets 500; the body echoes
            // the query in both cases.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            f job = fetch(base + "/ok?cell=1");
            assertTrue(job.result);
            assertEquals("loc:cell=1", job.j_2);
            // f.o is read through the class, so its count carries from the first fetch into the
            // second: 0 after the success, 1 after the failure.
            assertEquals(0, f.o);

            job = fetch(base + "/down");
            assertFalse(job.result);
            assertEquals(null, job.j_2);
            assertEquals(1, f.o);
        } finally {
            server.stop(0);
            // Clears the URL property so that later tests do not inherit it.
            System.clearProperty("baidu.location.url");
        }
    }

    private static f fetch(String url) throws InterruptedException {
        System.setProperty("baidu.location.url", url);
        f job = new f();
        job.i = 2;
        g thread = new g(job);
        thread.start();
        // The join waits at most 10 s; after that, the assertions read whatever the job holds.
        thread.join(10000);
        return job;
    }
}
